#!/bin/sh
# Launcher the task scheduler starts for a schedule entry: BaseScheduler "<date>".
cd "$(dirname "$0")/.." && exec java -Djava.library.path=target/native -cp "target/classes:target/lib/*" com.selnenia.diagnostic.obj.scheduler.BaseScheduler "$@"
