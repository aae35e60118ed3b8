#!/usr/bin/env bash
# Readies a build: the Android libraries (android-deps.sh), R and the resource package from aapt, the test
# config Robolectric reads, and target/staged/java: src/main/java less what build-tools/kept-out.txt lists.
set -euo pipefail
cd "$(dirname "$0")/.."
bash build-tools/android-deps.sh
CACHE=$(cat target/android-deps-cache)
FW=/usr/share/android-framework-res/framework-res.apk

rm -rf target/generated-sources/r && mkdir -p target/generated-sources/r target/test-classes/com/android/tools
RES=(-S src/main/res)
for d in "$CACHE"/res/*; do RES+=(-S "$d"); done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${RES[@]}" -I $FW \
  --extra-packages "$(sort -u "$CACHE/packages" | paste -sd:)" -J target/generated-sources/r -F target/app.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/app.ap_
android_custom_package=com.quadedor.apps.timesheet
PROPS
python3 build-tools/stage.py src/main/java target/staged/java build-tools/kept-out.txt
