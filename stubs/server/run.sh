#!/bin/sh
# Starts the replacement backend (stubs/server) on 127.0.0.1:PORT: stubs/server/run.sh PORT [SEED_JSON]
# It compiles nothing: the app's pom compiles stubs/server/java into target/classes (CLASSES overrides).
# The seed path is relative to the repository root (default stubs/server/seed.json).
cd "$(dirname "$0")/../.." || exit 1
CLASSES=${CLASSES:-target/classes}
GSON=${M2_REPO:-$HOME/.m2/repository}/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar
exec java -cp "$CLASSES:$GSON" gobox.server.BackendServer "$@"
