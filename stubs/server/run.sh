#!/usr/bin/env bash
# Starts the API and IM server stand-ins (server.Main) with a seed file, after a build (mvn -B test-compile).
# msgpack goes on the boot class path: on the plain class path, beside android-all, it takes the JVM for Android.
set -euo pipefail
cd "$(dirname "$0")/../.."
seed=${1:-stubs/server/seed.json}
cp=$(mktemp)
mvn -q -B dependency:build-classpath -Dmdep.includeScope=compile -Dmdep.outputFile="$cp" >/dev/null
msgpack=$(tr ':' '\n' < "$cp" | grep msgpack-core)
exec java -Xbootclasspath/a:"$msgpack" -Djdk.net.hosts.file=stubs/server/hosts -cp "target/classes:$(cat "$cp")" server.Main "$seed" "${@:2}"
