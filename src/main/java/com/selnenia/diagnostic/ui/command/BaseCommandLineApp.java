/*
 * Empty base class with only a no-argument constructor; it holds no state.
 */
package com.selnenia.diagnostic.ui.command;

public class BaseCommandLineApp {


    public BaseCommandLineApp() {

    }



}
