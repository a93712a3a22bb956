#!/usr/bin/env bash
# Starts the app under Robolectric (its host here) against the stand-in shop server on 127.0.0.1.
# Usage: bash stubs/host/start.sh [home|classify|cart|user ...]
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/host-classpath.txt -Dmdep.includeScope=test
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.awt.headless=true \
  -cp "target/test-classes:target/classes:$(cat target/host-classpath.txt):target/aar/lib/aar-classes.jar" host.HostRunner "$@"
