#!/bin/bash
# Starts the app in Robolectric and drives it with commands read from standard input (see README).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B process-test-classes dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/run.classpath </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=src/test/resources/hosts \
  -cp "target/test-classes:target/classes:$(cat target/run.classpath)" com.melberen.run.Phone
