#!/usr/bin/env bash
# Runs inside `mvn` (generate-sources): puts the classes of the AARs that Maven copied on the class paths and
# compiles the app's res/ with the AARs' res/ into R classes, a resource apk and Robolectric's test_config.properties.
set -euo pipefail
out="$1"; base="$(cd "$(dirname "$0")/.." && pwd)"
aars="$out/aars"; gen="$out/generated-sources/r"; classes="$out/classes"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$gen" "$classes" "$out/test-classes/com/android/tools"
res_args=(-S "$base/src/main/res"); packages=com.telmevio
# Maven copied each AAR in repository layout, so artifacts of the same name stay apart.
while IFS= read -r aar; do
  [ -d "${aar%.aar}" ] || { mkdir -p "${aar%.aar}"; (cd "${aar%.aar}" && unzip -qo "$aar"); }
done < <(find "$aars" -name '*.aar')
while IFS= read -r manifest; do
  dir="$(dirname "$manifest")"
  [ -f "$dir/classes.jar" ] && (cd "$classes" && unzip -qo "$dir/classes.jar")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)"
  fi
done < <(find "$aars" -name AndroidManifest.xml | sort)
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" \
  -I "$framework" -J "$gen" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.lorreto.wear.vwatch.watchface
PROPS
