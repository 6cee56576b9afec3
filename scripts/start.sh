#!/usr/bin/env bash
# Starts the app under Robolectric: scripts/start.sh [Activity] [key=value ...]
# With no argument the manifest's launcher activity starts. key=value pairs become string extras
# (action=... and data=... set the intent's action and data). Writes target/screen.png and prints
# the texts on the screen.
cd "$(dirname "$0")/.."
activity=""
if [ $# -gt 0 ] && [[ "$1" != *=* ]]; then activity=$1; shift; fi
extras=$(IFS=,; echo "$*")
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
    -Dstart.activity="$activity" -Dstart.extras="$extras" | grep -E '(SCREEN|TEXT|STARTED|PNG) |Exception|ERROR'
