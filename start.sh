#!/usr/bin/env bash
# Starts the app under Robolectric with the catalogue stand-in and plays the keys given as a comma
# list, e.g. bash start.sh DPAD_DOWN,DPAD_RIGHT,wait (see the README, "Start the app");
# bash start.sh sdk KEYS starts the SDK's example game the same way.
set -euo pipefail
cd "$(dirname "$0")"
launcher=HostLauncher
if [ "${1:-}" = sdk ]; then
  launcher=GameLauncher
  shift
fi
mvn -B -q test -Dtest=$launcher -Dkeys="${1:-}" -Dsurefire.failIfNoSpecifiedTests=false
