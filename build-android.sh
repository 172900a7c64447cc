#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the support library's AARs, puts their
# classes into target/classes, runs aapt over src/main/res and the AARs' res to make R and the
# resource package, and writes the config that Robolectric reads.
set -euo pipefail
java_home="$1"
base="$(cd "$(dirname "$0")" && pwd)"
target="$base/target"
work="$target/aar-unpacked"
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # zip, folder
    if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "$java_home/bin/jar" xf "$1"); fi
}

rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=(-S "$base/src/main/res")
packages=com.garvezo
for aar in "$target"/aar/*.aar; do
    name="$(basename "$aar" .aar)"
    mkdir -p "$work/$name"
    unpack "$aar" "$work/$name"
    for jar in "$work/$name/classes.jar" "$work/$name"/libs/*.jar; do
        [ -f "$jar" ] && unpack "$jar" "$target/classes"
    done
    [ -d "$work/$name/res" ] && res_args+=(-S "$work/$name/res")
    if [ -s "$work/$name/R.txt" ]; then
        pkg="$(grep -o 'package="[^"]*"' "$work/$name/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
        packages="$packages:$pkg"
    fi
done
rm -rf "$target/classes/META-INF"

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    "${res_args[@]}" -J "$target/generated-sources/r" --custom-package com.soldario \
    --extra-packages "$packages" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.soldario
PROPS
