package com.selnenia.util.diff;

/*
 *  This is a collection of algorithms for computing
    1. the longest common subsequence (LCS)
    2. a diff of two sequences

 *  Note the difference between subsequence and substring:
 *
 *   A subsequence derives from a sequence by deleting zero or more elements.
 *   Caution: a "subsequence" need not be contiguous.
 *   A subsequence of a sequence is a subset that keeps the elements in the same order.
 *   A "substring" is a contiguous subsequence. Example: TIME is a subsequence
 *   but not a substring of THISISME.
 */

public class LCSDiff {


/**
 * LCS
 * @param  x  sequence x
 * @param  y  sequence y
 * @return    the LCS' length
 *
 */
    private static int lcsLength(Object [] x, Object [] y) {
            // Builds the same table as lcs and returns only the length.
            int m = x.length;
            int n = y.length;

            int num [][] = new int[m+1][n+1];
            for (int i=0; i<m+1; ++i)
                num[i][0] = 0;
            for (int j=0; j<n+1; ++j)
                num[0][j] = 0;

            // num[i][j] is the LCS length of the suffixes x[i..] and y[j..], and row m and column
            // n stay 0. Filling from the bottom-right means num[i+1][..] and num[i][j+1] are ready
            // when read.
            for (int i=m; i>=0; --i)
                    for (int j=n; j>=0; --j) {
                    if (i==m || j==n)
                            num[i][j] = 0;
                    else if (x[i].equals(y[j]))
                            num[i][j] = 1 + num[i+1][j+1];
                    else
                            num[i][j] = Math.max(num[i+1][j], num[i][j+1]);
            }

            return num[0][0];
    }


/**
 * LCS
 * @param  x  sequence x
 * @param  y  sequence y
 * @return    the LCS (an empty array if no commons found)
 *
 *
 */
    public static Object [] lcs(Object [] x, Object [] y)
    {
            // Elements of x must be non-null because equals is called on them. Example: x =
            // {A,B,C,B} and y = {B,D,C} give {B,C}.
            int m = x.length;
            int n = y.length;

            int num [][] = new int[m+1][n+1];
            for (int i=0; i<m+1; ++i)
                num[i][0] = 0;
            for (int j=0; j<n+1; ++j)
                num[0][j] = 0;

            for (int i=m; i>=0; --i)
                    for (int j=n; j>=0; --j) {
                    if (i==m || j==n)
                            num[i][j] = 0;
                    else if (x[i].equals(y[j]))
                            num[i][j] = 1 + num[i+1][j+1];
                    else
                            num[i][j] = Math.max(num[i+1][j], num[i][j+1]);
            }

            // The array is sized to the LCS length, so the walk below fills it exactly.
            Object [] results = new Object[num[0][0]];

            int i=0, j=0, k = 0;
            while (i<m && j<n) {
                    if (x[i].equals(y[j])) {
                            results[k++] = x[i];
                            ++i;
                            ++j;
                    } else if (num[i+1][j] >= num[i][j+1])
                            ++i;
                    else
                            ++j;
            }

            return results;
    }

/**
 * Longest common subsequence based diff
 * - To diff two input sequences, x and y, their LCS cs must be computed first.
 * - Elements of x not in cs are reported as added, elements of y not in cs as subtracted.
 */

    public static void  diff(Object [] x, Object [] y, Object [] cs, ObjectDifferences results) {


        // When either side is empty, cs is ignored and the other side is reported in full.
        if(x.length == 0 && y.length ==0) {
            return;

        } else
        if(x.length == 0) {
            for(int k = 0; k < y.length; k++) {
                results.addSubtractedObject(y[k]);
            }

            return;

        } else
        if (y.length == 0) {
            for(int k = 0; k < x.length; k++) {
                results.addAddedObject(x[k]);
            }

            return;
        }

        // cs must be a subsequence of both x and y, normally lcs(x, y). Greedy matching against cs
        // then succeeds, so x.length - cs.length elements are added. Example: x = {A,B,C}, y =
        // {B,D,C}, cs = {B,C} gives added A and subtracted D.
        int j = 0;
        for(int i = 0; i < x.length; i++) {

            if(j >= cs.length) {
                    // no further common seq exists in x
                    results.addAddedObject(x[i]);

            } else
            if (!x[i].equals(cs[j])) {
                    // common seq in x does not match with y
                    results.addAddedObject(x[i]);

            }
            else {
                    ++j;
            }
        }

         j = 0;
        for(int i = 0; i < y.length; i++) {

            if(j >= cs.length) {
                // no further common seq exists in y
                results.addSubtractedObject(y[i]);

            } else
            if(!y[i].equals(cs[j])) {
                    // common seq in y does not match with x
                    results.addSubtractedObject(y[i]);

            } else {
                    ++j;
            }
        }

    }

}
