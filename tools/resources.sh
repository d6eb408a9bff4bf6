#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and compiles the app's and the libraries' resources
# with Debian's aapt into R.java and the resource table Robolectric loads (see README).
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# The AARs: classes.jar and libs/*.jar into the output folders; res/ kept for aapt.
unpack() { # $1 folder of .aar files, $2 classes folder
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$target/aar/x/$(basename "$aar" .aar)"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -e "$jar" ] && unzip -q -o "$jar" -d "$2"
            done
            if [ -d "$dir/res" ]; then
                # aapt v1 can't read these three forms of current library res.
                find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
                    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
                    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
                    -e 's#"@id/#"@+id/#g'
            fi
        fi
    done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"

# aapt, only when the resources, the manifest or the AARs changed.
stamp="$target/resources.stamp"
if [ -f "$stamp" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml src/main/assets "$target/aar/main" -newer "$stamp" 2>/dev/null | head -n 1)" ]; then
    exit 0
fi
args=(-S src/main/res)
packages=()
for dir in "$target"/aar/x/*; do
    [ -f "$dir/AndroidManifest.xml" ] || continue
    case "$dir" in *monitor*|*junit*|*core-1.*-test*) continue;; esac
    grep -q "$(basename "$dir")" <(ls "$target/aar/main") || continue
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -d "$dir/res" ] && [ -n "$pkg" ]; then packages+=("$pkg"); fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${args[@]}" "${assets[@]}" -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
# Manifest.java is a source of the app already.
rm -f "$target/generated-sources/r/br/com/fenvomex/pelverex/Manifest.java"
touch "$stamp"
