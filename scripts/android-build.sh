#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpack each AAR (classes into target/classes,
# test-only ones into target/test-classes), run aapt over the app's and the AARs' resources to
# write R.java, R.txt and the resources apk, then write each library package's R from its AAR's
# R.txt with the app's ids.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/generated-sources/r
mkdir -p $T/classes $T/test-classes $T/aar-x $T/generated-sources/r
TEST_AARS=" androidx.test.monitor androidx.test.espresso.espresso-idling-resource "
resdirs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  out=$T/aar-x/$name
  if [ ! -d "$out" ] || [ "$aar" -nt "$out" ]; then
    rm -rf "$out"; mkdir -p "$out"; unzip -qo "$aar" -d "$out"
  fi
  dest=$T/classes
  for t in $TEST_AARS; do case "$name" in $t-*) dest=$T/test-classes;; esac; done
  for jar in "$out"/classes.jar "$out"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -d "$dest" || [ $? = 11 ]; }
  done
  if [ "$dest" = "$T/classes" ] && [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    resdirs+=(-S "$out/res")
  fi
done
mkdir -p src/main/res src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.apk --output-text-symbols $T
# R of each library package, with the app's ids
python3 - "$T" <<'PY'
import os, re, sys, glob
T = sys.argv[1]
app = {}
for line in open(os.path.join(T, 'R.txt')):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    app[(typ, name)] = (kind, value)
app_pkgs = {re.search(r'package="([^"]+)"', open('src/main/AndroidManifest.xml').read()).group(1)}
for d in sorted(glob.glob(os.path.join(T, 'aar-x/*'))):
    rtxt, man = os.path.join(d, 'R.txt'), os.path.join(d, 'AndroidManifest.xml')
    if not (os.path.isfile(rtxt) and os.path.getsize(rtxt) and os.path.isfile(man)):
        continue
    pkg = re.search(r'package="([^"]+)"', open(man).read()).group(1)
    if pkg in app_pkgs:
        continue
    types = {}
    for line in open(rtxt):
        kind, typ, name, _ = line.rstrip('\n').split(' ', 3)
        if (typ, name) in app:
            types.setdefault(typ, []).append((kind, name, app[(typ, name)][1]))
    if not types:
        continue
    out = os.path.join(T, 'generated-sources/r', *pkg.split('.'), 'R.java')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % pkg)
        for typ, rows in sorted(types.items()):
            f.write('  public static final class %s {\n' % typ)
            for kind, name, value in rows:
                f.write('    public static %s %s = %s;\n' % (kind.replace('[]', '[]'), name, value))
            f.write('  }\n')
        f.write('}\n')
PY
