#!/usr/bin/env bash
# Unpacks the AARs that the pom copies to target/aar: their classes go into target/classes, and
# their res/ is linked with the app's by aapt, which writes R for the app and each AAR's package.
set -e
cd "$(dirname "$0")/target"
packages=() res=()
for aar in aar/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes; fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
mkdir -p generated-sources/r
IFS=:
aapt package -f -m --auto-add-overlay --extra-packages "${packages[*]}" \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" -A ../src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_
