#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that Maven copied to target/aars and
# target/aars-test, makes R and the resource apk with Debian's aapt, and builds the plate
# kernel's stand-in library (stubs/jni). $1 is the JDK home, for the JNI headers.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/native
res=()
pkgs=com.minovel.plate
for f in $T/aars-test/*.aar; do
  n=$(basename "$f" .aar)
  d=$T/aar/$n
  mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  # The app's AARs go to the main class path, the test-only ones (androidx.test) to the tests'.
  if [ -e "$T/aars/$n.aar" ]; then out=$T/classes; else out=$T/test-classes; fi
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out"; fi
  if [ "$out" = "$T/classes" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 does not know the <id name=.../> shorthand.
    grep -rl '<id name=' "$d/res" | xargs -r sed -i 's#<id name=\("[^"]*"\)\s*/>#<item type="id" name=\1/>#g' || true
    res+=(-S "$d/res")
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
aapt package -f -m --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$pkgs" -J $T/generated-sources/r -F $T/resources.ap_
gcc -shared -fPIC -I"$1/include" -I"$1/include/linux" stubs/jni/AndroidPlate.c -o $T/native/libAndroidPlate.so
