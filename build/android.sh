#!/usr/bin/env bash
# Called by Maven at generate-sources: $1 the AAR folder that dependency:copy-dependencies filled,
# $2 the folder for test-only AAR classes, $3 the R source folder, $4 the resources apk to write.
# Unpacks each AAR in its own folder (main classes into target/classes), makes R and the resources
# apk with Debian's aapt, and tells Robolectric where that apk is.
set -euo pipefail
aars=$1 test_classes=$2 r_dir=$3 apk=$4
mkdir -p target/classes "$test_classes" "$r_dir" target/test-classes/com/android/tools
res=()
for aar in $(find "$aars" -name '*.aar' | sort); do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  case $aar in */androidx/*) out=$test_classes ;; *) out=target/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
  done
  if [ "$out" = target/classes ] && [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$r_dir" \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
  -F "$apk"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.dravovex.gunsounds\n' \
  "$apk" "$PWD/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties
