#!/usr/bin/env bash
# Android build step run by Maven in generate-sources: puts the AARs' classes on the class path,
# compiles the resources with Debian's aapt into the R classes and the resource apk, and writes
# the properties Robolectric reads.
set -euo pipefail
base="$1"; target="$2"
framework=/usr/share/android-framework-res/framework-res.apk
gen="$target/generated-sources/r"
rm -rf "$gen" "$target/aar/x"; mkdir -p "$gen" "$target/aar/x" "$target/classes" "$target/test-classes"
res_args=(); packages=()
unpack() { # aar, classes destination, use resources (yes/no)
    local aar="$1" dest="$2" dir
    dir="$target/aar/x/$(basename "$aar" .aar)-$(echo "$aar" | md5sum | cut -c1-8)"
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true; done
    if [ "$3" = yes ] && [ -f "$dir/AndroidManifest.xml" ]; then
        local pkg
        pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        packages+=("$pkg")
        case "$pkg" in androidx.*) ;; *) [ -d "$dir/res" ] && res_args+=(-S "$dir/res") ;; esac
    fi
    return 0
}
main_aars=$(find "$target/aar/main" -name '*.aar' | sort)
for aar in $main_aars; do unpack "$aar" "$target/classes" yes; done
for aar in $(find "$target/aar/test" -name '*.aar' | sort); do
    rel="${aar#$target/aar/test/}"
    [ -f "$target/aar/main/$rel" ] || unpack "$aar" "$target/test-classes" no
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
    -I "$framework" -S "$base/src/main/res" "${res_args[@]}" -J "$gen" --extra-packages "$extra" \
    -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.torritor.jh.demo
PROPS
