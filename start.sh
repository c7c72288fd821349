#!/usr/bin/env bash
# Builds, starts the backend stand-in on 127.0.0.1 and runs the app from LaunchActivity under
# Robolectric through a text shell that reads commands from standard input (see README.md).
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -ntp -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" cn.net.cyratix.study.StartShell
