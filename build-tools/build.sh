#!/usr/bin/env bash
# The one build command: readies the build (prepare.sh), then compiles and runs the tests with Maven.
# Extra arguments go to Maven (e.g. -Dtest=SomeTest).
set -euo pipefail
cd "$(dirname "$0")/.."
bash build-tools/prepare.sh
export MAVEN_OPTS="${MAVEN_OPTS:--Xmx8g}"
mvn -B --no-transfer-progress test "$@"
