#!/usr/bin/env bash
# Unpacks the AAR dependencies (their classes into the classes folder, their resources beside) and
# runs Debian's aapt to write R for the app, its two libraries and each AAR, and the resource table
# that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$base/target}
framework=/usr/share/android-framework-res/framework-res.apk
gen=$out/generated-sources/r
mkdir -p "$out/aar" "$gen" "$out/classes" "$out/test-classes/com/android/tools"
res=()
packages=(com.allenix.facelib com.allenix.common)
for aar in "$out"/aars/*.aar; do
    dir=$out/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*' 2>/dev/null || true; fi
        # aapt reads an id declared as <item type="id"/>, not as <id/>
        if [ -f "$dir/res/values/values.xml" ]; then
            sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$dir/res/values/values.xml"
        fi
    fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
# the AARs that only the tests use (Robolectric's androidx.test) go into the test classes
for aar in "$out"/test-aars/*.aar; do
    if [ ! -f "$out/aars/$(basename "$aar")" ] && [ ! -d "$out/aar/$(basename "$aar" .aar)" ]; then
        mkdir -p "$out/aar/$(basename "$aar" .aar)"
        unzip -p "$aar" classes.jar > "$out/aar/test.jar" && unzip -qo "$out/aar/test.jar" -d "$out/test-classes" -x 'META-INF/*' 2>/dev/null || true
    fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -I "$framework" -J "$gen" -F "$out/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.bririnia.bririnia_app
PROPS
