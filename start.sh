#!/usr/bin/env bash
# Starts the app under Robolectric with the catalogue stand-in and plays the keys given as a comma
# list, e.g. bash start.sh DPAD_DOWN,DPAD_RIGHT,wait (see the README, "Start the app").
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -o test -Dtest=HostLauncher -Dkeys="${1:-}" -Dsurefire.failIfNoSpecifiedTests=false
