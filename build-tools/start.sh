#!/bin/bash
# Starts the program on the host: Robolectric boots TimesheetApplication and MainActivity (the same start the
# test MainActivityStartTest checks) and saves the first screen as a PNG to the file given, by default
# target/start/first-screen.png. The sync backend's stand-in (stubs/io/timesheet/sync/server/BackendServer.java) runs
# beside it on port 8080, where the setting pref_sync_backend_url points by default, and stops when the script ends.
set -e
cd "$(dirname "$0")/.."
java stubs/io/timesheet/sync/server/BackendServer.java 8080 &
backend=$!
trap 'kill $backend' EXIT
shot="${1:-target/start/first-screen.png}"
case "$shot" in /*) ;; *) shot="$PWD/$shot" ;; esac
bash build-tools/build.sh -Dtest='MainActivityStartTest#startsOnTheTimerScreen' -Dstart.screenshot="$shot"
echo "first screen: $shot"
