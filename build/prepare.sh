#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, res aside), then runs
# Debian's aapt over the app's res and theirs: R.java for the app and each AAR package, and the resources
# apk with the test_config.properties that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
# R may change: the bindings that butterknife-compiler writes must be made again with it
rm -rf "$T/aar" "$T/r-new" "$T/maven-status/maven-compiler-plugin/compile/butterknife"
mkdir -p "$T/aar" "$T/classes" "$T/r-new" "$T/test-classes/com/android/tools"
res=() pkgs=()
for a in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes" -x 'META-INF/*'
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  $([ -d src/main/assets ] && echo -A src/main/assets) -I /usr/share/android-framework-res/framework-res.apk -J "$T/r-new" \
  --extra-packages "$extra" -F "$T/resources.ap_"
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources" && mv "$T/r-new" "$T/generated-sources/r"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zenmetix.roudian
P
