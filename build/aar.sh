#!/usr/bin/env bash
# Puts the AARs' classes on the class path (target/classes) and makes the R classes of the app and
# of every AAR with Debian's aapt, plus the test_config.properties that Robolectric reads.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
out="$target/aar-unpacked"
gen="$target/generated-sources/r"
rm -rf "$out" "$gen"
mkdir -p "$out" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ]; then
    # aapt v1 reads neither <id name=.../> nor android:lStar (API 31)
    find "$dir/res" -name '*.xml' -exec sed -i \
      -e 's/<id name=\("[^"]*"\)\s*\/>/<item type="id" name=\1\/>/g' \
      -e 's/android:lStar/android_lStar/g' {} +
    res_args+=(-S "$dir/res")
  fi
done
# a local attr keeps the styleable field that androidx.core reads
mkdir -p "$out/lstar/res/values"
printf '<resources><attr name="android_lStar" format="float"/></resources>\n' > "$out/lstar/res/values/lstar.xml"
res_args+=(-S "$out/lstar/res")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^se.max.android.locator$' | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -J "$gen" -F "$target/app.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=se.max.android.locator
PROPS
