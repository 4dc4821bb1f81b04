#!/usr/bin/env bash
# Unpacks the aars that Maven copied (classes onto target/classes, res/ to aapt) and runs
# Debian's aapt over the manifest and the resources: R.java for the app and the library
# packages, and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/generated-sources/r"
res=(-S src/main/res)
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar-x/$name"
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d "$t/classes"
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res+=(-S "$dir/res"); fi
done
rm -rf "$t/classes/META-INF" "$t/test-aar-classes"
for aar in "$t"/test-aar/*.aar; do
  unzip -qo -p "$aar" classes.jar > "$t/aar-x/test.jar"
  unzip -qo "$t/aar-x/test.jar" -d "$t/test-aar-classes"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets -I "$framework" \
  --extra-packages com.dallelix.common:de.hdodenhof.circleimageview \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
