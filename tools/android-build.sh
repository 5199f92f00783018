#!/usr/bin/env bash
# The build's Android step (pom.xml, generate-sources): puts each AAR's classes into
# target/classes, compiles the manifest and src/main/res (with Glide's res) by Debian's aapt into
# R.java and a resource APK, and tells Robolectric where they are.
# Usage: tools/android-build.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
classes=$target/classes
unpacked=$target/aar-unpacked
mkdir -p "$classes" "$unpacked" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  rm -rf "${unpacked:?}/$name"
  # unzip exits 11 when an AAR has no res/ (or no classes.jar).
  unzip -qqo "$aar" 'classes.jar' 'res/*' -d "$unpacked/$name" > /dev/null || [ $? -eq 11 ]
  if [ -f "$unpacked/$name/classes.jar" ]; then
    unzip -qqo "$unpacked/$name/classes.jar" -d "$classes"
  fi
done

glide_res=$(ls -d "$unpacked"/glide-*/res)
aapt package -f -m --auto-add-overlay --extra-packages com.bumptech.glide \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -S "$glide_res" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.apk"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.tencent.channel.oppo
PROPS
