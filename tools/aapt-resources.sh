#!/usr/bin/env bash
# Compiles Android resources with Debian's aapt (v1) during the Maven build (called by exec-maven-plugin).
#   $1 = project base dir, $2 = build dir (target), $3 = framework resources to link against (-I)
# Inputs : src/main/AndroidManifest.xml, src/main/res, src/main/assets, target/aars/*/ (the AARs, unpacked by the antrun step)
# Outputs: target/generated-sources/r/**/R.java (app package + every AAR package, final int ids)
#          target/resources.ap_ (binary resource apk for Robolectric's binary resources mode)
set -euo pipefail

BASEDIR=${1:?basedir}
TARGET=${2:?build dir}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${3:-/usr/share/android-framework-res/framework-res.apk}

if ! command -v "$AAPT" >/dev/null 2>&1; then
  echo "ERROR: '$AAPT' not found on PATH. Install it with: apt-get install -y aapt android-framework-res" >&2
  exit 2
fi
if [ ! -f "$FRAMEWORK_RES" ]; then
  echo "ERROR: framework resources $FRAMEWORK_RES not found. Install them with: apt-get install -y android-framework-res" >&2
  exit 2
fi

# AAR res/ is written for aapt2; two of its forms make aapt (v1) stop, so rewrite them in the unpacked copies:
#   <id name="x"/>                              -> <item type="id" name="x"/>   ("Found tag id where item is expected")
#   <attr format="..." name="android:x"/> in a declare-styleable -> <attr name="android:x"/>
#                                                ('Attribute "android:x" has already been defined')
shopt -s nullglob
for f in "$TARGET"/aars/*/res/values*/*.xml; do
  sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    "$f"
done

GEN="$TARGET/generated-sources/r"
APK="$TARGET/resources.ap_"
rm -rf "$GEN" "$APK"
mkdir -p "$GEN"

# App res first: with several -S, the leftmost directory wins (checked: an app string overrides appcompat's).
args=(package -f -m --auto-add-overlay
      -M "$BASEDIR/src/main/AndroidManifest.xml"
      -I "$FRAMEWORK_RES"
      -S "$BASEDIR/src/main/res")
# assets (e.g. fonts) go into the resource apk, where Robolectric's AssetManager reads them
[ -d "$BASEDIR/src/main/assets" ] && args+=(-A "$BASEDIR/src/main/assets")
# the app's own modules keep their own R (PROJECT.md), and so does the PullToRefresh apklib
pkgs=(com.hetaomath.cocos com.garvabex.videoplayer com.garvabex.banner com.handmark.pulltorefresh.library)
args+=(-S "$TARGET/apklibs/pulltorefresh/res")
for aar in "$TARGET"/aars/*/; do
  aar=${aar%/}
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    args+=(-S "$aar/res")
    pkg=$(grep -oE '(^|[[:space:]])package="[^"]+"' "$aar/AndroidManifest.xml" | head -n 1 | sed 's/.*package="\([^"]*\)"/\1/')
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
if [ ${#pkgs[@]} -gt 0 ]; then
  args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
fi
args+=(-J "$GEN" -F "$APK")

echo "aapt ${args[*]}" > "$TARGET/aapt-command.txt"
"$AAPT" "${args[@]}"
