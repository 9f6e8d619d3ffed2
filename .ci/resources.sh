#!/usr/bin/env bash
# Build step (called by pom.xml in generate-sources): unpacks the AAR dependencies onto the class path,
# links src/main/res with each library's res into the resource package that Robolectric loads, and
# writes the R classes.  Args: basedir target-dir classes-dir framework-res.apk manifest-package extra-packages
set -euo pipefail
base=$1 target=$2 classes=$3 fwres=$4 pkg=$5 extra=$6
mkdir -p "$target/aar" "$classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
for f in "$target"/aar-files/*.aar; do
  d="$target/aar/$(basename "$f" .aar)"
  if [ ! -f "$d/.unpacked" ] || [ "$f" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$classes" -x 'META-INF/*' 'module-info.class'
    done
    touch "$d/.unpacked"
  fi
done
res=(-S "$base/src/main/res")
packages=$extra
for d in "$target"/aar/*; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 reads neither a format on an android: attr nor the <id> tag: write them the older way
    sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/; s/<id name="([^"]*)" *\/>/<item type="id" name="\1"\/>/g' "$d"/res/values/values.xml 2>/dev/null || true
    res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && packages="$packages:$p"
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" -I "$fwres" \
  -F "$target/resources.ap_" --extra-packages "$packages"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$pkg
PROPS
