#!/usr/bin/env bash
# Starts the app as README.md says: builds it, starts the replacement backend, then launches the
# launcher activity under Robolectric and prints the screen the app reaches.
set -euo pipefail
cd "$(dirname "$0")"
port=${1:-8089}
mvn -q -B test-compile
bash stubs/server/run.sh "$port" > target/server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for _ in $(seq 50); do (echo > "/dev/tcp/127.0.0.1/$port") 2>/dev/null && break; sleep 0.2; done
mvn -q -B surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dbackend.port="$port"
