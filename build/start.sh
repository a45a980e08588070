#!/usr/bin/env bash
# The start command (README "Start"): builds, starts the server stand-ins with a seed file, then runs the app in
# Robolectric as a user starts it (com.privetix.newaipai.AppStart) and prints the screen it settles on; the picture
# goes to target/start/screen.png. Usage: bash build/start.sh [route [key=value ...]]   (SEED=<file>: another seed)
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile
bash stubs/server/run.sh "${SEED:-stubs/server/seed.json}" & servers=$!
trap 'kill $servers 2>/dev/null' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; do kill -0 $servers; sleep 1; done
route=${1:-}; extras=$(IFS=,; echo "${*:2}")
mvn -q -B surefire:test -Dtest=AppStart -Dstart.route="$route" -Dstart.extras="$extras" >target/start.log 2>&1 \
    || { tail -40 target/start.log; exit 1; }
cat target/start/screen.txt
