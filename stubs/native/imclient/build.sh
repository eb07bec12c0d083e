#!/bin/sh
# Builds the IM client's stand-in native library for this machine (Arm or x86):
#   stubs/native/imclient/build.sh OUT_DIR   ->  OUT_DIR/libimclient.so
# Run the JVM (tests, the start) with -Djava.library.path=OUT_DIR.
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
OUT=${1:-target/native}
mkdir -p "$OUT"
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
cc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$OUT/libimclient.so" "$HERE/imclient.c"
