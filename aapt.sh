#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): unpacks each aar that Maven copied, puts its classes.jar
# on the compile (target/classes) or test (target/test-classes) classpath, makes R.java for
# com.mtool.acr and every library package with Debian's aapt, and writes the resource apk and the
# config that Robolectric reads.
set -euo pipefail
t=$PWD/target
res=() pkgs=()
mkdir -p "$t/classes/com/android/tools" "$t/test-classes" "$t/generated-sources/r"
unpack() { # aar, classes dir
  local d=${1%.aar}
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$1")
  [ -f "$d/classes.jar" ] && (cd "$2" && jar xf "$d/classes.jar" && rm -rf META-INF)
  true
}
for a in "$t"/aars/*.aar; do
  unpack "$a" "$t/classes"
  d=${a%.aar}
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
for a in "$t"/test-aars/*.aar; do unpack "$a" "$t/test-classes"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$t/classes/com/android/tools/test_config.properties" <<END
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.mtool.acr
END
