#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs that target/aars holds (their classes into
# target/classes, where javac, kotlinc and Robolectric find them) and runs Debian's aapt over the app's
# and the libraries' resources: R for the app and each library package, and the resources apk that
# Robolectric reads (named in com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/classes/com/android/tools"
res_args=() packages=()
for aar in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  unzip -qo "$d/classes.jar" -d "$T/classes"
  for jar in "$d"/libs/*.jar; do [ -e "$jar" ] && unzip -qo "$jar" -d "$T/classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # Debian's aapt reads ids only in the <item type="id"> form
    find "$d/res" -path "*/values*/*.xml" -exec sed -i "s/<id name=/<item type=\"id\" name=/" {} +
    res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.jalririo.yingyudiandu
PROPS
