#!/bin/bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied every AAR dependency into target/aar-files/{main,test}/ (compile scope / test scope).
#  0. unzips each AAR into target/aar/{main,test}/<file name>/
#  1. puts each AAR's classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test)
#  2. copies library res/ (filtered for API-29 aapt) and runs Debian's aapt v1 to build
#     target/android/resources.apk + R.java for the app package and every library package
#  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric (binary mode)
set -euo pipefail
BASE=${1:-.}; cd "$BASE"
EXTRA_R_PACKAGES=${2:-}   # optional, colon separated: more packages that get an R class (e.g. common)
T=target; FW=/usr/share/android-framework-res/framework-res.apk
APP_MANIFEST=src/main/AndroidManifest.xml; APP_RES=src/main/res; APP_ASSETS=src/main/assets
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f $FW ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }
STAMP=$T/android/.stamp
mkdir -p $T/classes $T/test-classes $T/android $T/generated-sources/r
# skip when nothing changed (speeds up repeated mvn runs)
NEWEST=$(find $T/aar-files $APP_MANIFEST $APP_RES $0 "$(dirname "$0")/fix-res.py" -newer $STAMP 2>/dev/null | head -1 || true)
if [ -f $STAMP ] && [ -z "$NEWEST" ] && [ -f $T/classes/.aar-classes ]; then echo "[prepare-android] up to date"; exit 0; fi

RES_ARGS=(); PKGS=()
rm -rf $T/aar
for scope in main test; do
  for f in $T/aar-files/$scope/*.aar; do
    [ -f "$f" ] || continue
    d=$T/aar/$scope/$(basename "$f" .aar); mkdir -p "$d"
    unzip -qo "$f" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
  done
done
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for d in $T/aar/$scope/*/; do
    [ -d "$d" ] || continue
    [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d $out -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || true
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d $out -x 'META-INF/MANIFEST.MF' 'module-info.class' 2>/dev/null || true; done
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      python3 "$(dirname "$0")/fix-res.py" "$d/res"   # aapt v1 / API 29 compatibility
      RES_ARGS+=(-S "$d/res")
    fi
    # every library with an R.txt gets its own R class (library bytecode references e.g. androidx.core.R)
    if [ -n "$pkg" ] && [ -s "$d/R.txt" ]; then PKGS+=("$pkg"); fi
  done
done
touch $T/classes/.aar-classes

# "merged" manifest: app manifest + <activity> entries of test AARs (ui-test-manifest's ComponentActivity)
MERGED=$T/android/AndroidManifest.xml
python3 - "$APP_MANIFEST" "$MERGED" $T/aar/test/*/AndroidManifest.xml <<'PY'
import re, sys, xml.etree.ElementTree as ET
A = '{http://schemas.android.com/apk/res/android}'
ET.register_namespace('android', A[1:-1]); ET.register_namespace('tools', 'http://schemas.android.com/tools')
app_tree = ET.parse(sys.argv[1]); app = app_tree.getroot().find('application')
have = {a.get(A + 'name') for a in app}
for m in sys.argv[3:]:
    try: root = ET.parse(m).getroot()
    except (OSError, ET.ParseError): continue
    lib_app = root.find('application')
    if lib_app is None: continue
    for act in lib_app.findall('activity'):
        if act.get(A + 'name') not in have:
            app.append(act); have.add(act.get(A + 'name'))
app_tree.write(sys.argv[2], encoding='utf-8', xml_declaration=True)
PY
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $APP_MANIFEST | head -1)
EXTRA=$(printf '%s\n' "${PKGS[@]}" $(echo "$EXTRA_R_PACKAGES" | tr ':' ' ') | grep -vx "$APP_PKG" | sort -u | paste -sd: -)
APP_RES_ARGS=(); [ -d $APP_RES ] && APP_RES_ARGS=(-S $APP_RES)
ASSET_ARGS=(); [ -d $APP_ASSETS ] && ASSET_ARGS=(-A $APP_ASSETS)
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M $MERGED "${APP_RES_ARGS[@]}" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -I $FW --min-sdk-version 24 --target-sdk-version 34 \
  --extra-packages "$EXTRA" \
  -J $T/generated-sources/r -F $T/android/resources.apk
set +x
# styleable ColorStateListItem lost android:lStar (see fix-res.py); library bytecode (androidx.core
# ColorStateListInflaterCompat) still reads R.styleable.ColorStateListItem_android_lStar -> alias it to
# the app-namespace ColorStateListItem_lStar index so the field exists and means the same thing.
find $T/generated-sources/r -name R.java -exec sed -i -E \
  's/^(\s*)public static (final )?int ColorStateListItem_lStar *= *([0-9]+);/&\n\1public static \2int ColorStateListItem_android_lStar=\3;/' {} +
mkdir -p $T/test-classes/com/android/tools
ABS=$(pwd)
{ # the only keys Robolectric 4.18.1 (org.robolectric.internal.DefaultManifestFactory) reads
  echo "android_merged_manifest=$ABS/$MERGED"
  echo "android_resource_apk=$ABS/$T/android/resources.apk"
  echo "android_custom_package=$APP_PKG"
} > $T/test-classes/com/android/tools/test_config.properties
touch $STAMP
echo "[prepare-android] R packages: $APP_PKG:$EXTRA"
