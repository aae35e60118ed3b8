#!/bin/bash
# Starts the program on the host: Robolectric boots TimesheetApplication and MainActivity (the same start the
# test MainActivityStartTest checks) and saves the first screen as a PNG to the file given, by default
# target/start/first-screen.png.
set -e
cd "$(dirname "$0")/.."
shot="${1:-target/start/first-screen.png}"
case "$shot" in /*) ;; *) shot="$PWD/$shot" ;; esac
bash build-tools/build.sh -Dtest='MainActivityStartTest#startsOnTheTimerScreen' -Dstart.screenshot="$shot"
echo "first screen: $shot"
