#!/usr/bin/env bash
# Runs at generate-sources: unpacks the AARs and makes R with Debian's aapt.
# Usage: prepare.sh <project dir> <target dir>
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk

# 1. AARs: classes into target/classes, resources and manifest package for aapt.
mkdir -p "$target/classes" "$target/aar-res"
res_args=()
packages=com.syvetor.basis:com.syvetor.gzsyhsdk:com.syvetor.step:com.syvetor.yyw
for aar in "$target"/aars/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    out="$target/aar-res/$name"
    if [ ! -d "$out" ] || [ "$aar" -nt "$out" ]; then
        rm -rf "$out"
        mkdir -p "$out"
        unzip -q -o "$aar" -d "$out"
        [ -f "$out/classes.jar" ] && unzip -q -o "$out/classes.jar" -d "$target/classes" -x 'META-INF/*'
        for jar in "$out"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
        done
        # aapt1 (API 29) refuses these two forms.
        find "$out/res" -name '*.xml' -path '*values*' -exec sed -i \
            -e '/<attr name="android:lStar"\/>/d' \
            -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} + 2>/dev/null || true
    fi
    if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
        res_args+=(-S "$out/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)
        packages="$packages:$pkg"
    fi
done

# 2. R for the app's own packages and the AARs, and the compiled resources Robolectric reads.
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    --extra-packages "$packages" \
    -F "$target/app.ap_"
