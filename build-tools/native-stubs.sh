#!/usr/bin/env bash
# Native libraries the app loads with System.loadLibrary, placed in target/jni (surefire's
# java.library.path): the import_pass stand-in from stubs/native, compiled with the machine's gcc.
set -euo pipefail
BASEDIR=$1
TARGET=$2
JNI=$TARGET/jni
mkdir -p "$JNI"
JHOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
if [ ! -f "$JNI/libimport_pass.so" ] || [ "$BASEDIR/stubs/native/import_pass.c" -nt "$JNI/libimport_pass.so" ]; then
  gcc -shared -fPIC -O2 -I"$JHOME/include" -I"$JHOME/include/linux" \
    -o "$JNI/libimport_pass.so" "$BASEDIR/stubs/native/import_pass.c"
fi
