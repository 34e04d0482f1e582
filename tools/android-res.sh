#!/usr/bin/env bash
# Android step of a plain-Maven Robolectric build. exec-maven-plugin runs it in
# generate-sources, after maven-dependency-plugin:build-classpath has written the
# AAR files Maven resolved to target/aar/main.txt (compile/runtime) and
# target/aar/test.txt (test only).
#
#   android-res.sh <basedir> <build dir> <app package> <java.home> [extra R packages a:b:c]
#
# 1. unpacks each AAR to target/aar/<name>/ and copies its classes onto the class path:
#    main AARs -> target/classes, test-only AARs -> target/test-classes
# 2. runs Debian's aapt over the app's res/ plus every main AAR's res/ (app first;
#    the first -S that has a resource wins), generating R.java for the app package
#    and, with --extra-packages, for each AAR's package (androidx.appcompat.R, ...)
#    and for the extra packages given, plus the binary resources target/android/resources.ap_
# 3. writes com/android/tools/test_config.properties, which Robolectric reads from
#    the test class path, into target/generated-test-resources/robolectric
set -euo pipefail

BASE=$1
OUT=$2
APP_PACKAGE=$3
JAVA_HOME_DIR=$4
EXTRA_PACKAGES=${5:-}

AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml

if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-res.sh: needs Debian's aapt and framework-res.apk:" >&2
  echo "    apt-get install -y aapt android-framework-res unzip" >&2
  exit 1
fi

ms() { echo $(( $(date +%s%N) / 1000000 )); }
t0=$(ms)

# unzip is much faster than one JVM per archive; fall back to the JDK's jar tool
unzip_to() { # <archive> <dest dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then
    unzip -qo "$1" -d "$2"
  else
    local abs; abs=$(cd "$(dirname "$1")" && pwd)/$(basename "$1")
    (cd "$2" && "$JAVA_HOME_DIR/bin/jar" xf "$abs")
  fi
}

# ---- 1. unpack AARs, classes onto the class path ---------------------------------
unpack_aars() { # <list file> <classes dir> -> prints the unpacked dirs, in Maven's order
  local list=$1 classes=$2 aar name dir j
  [ -s "$list" ] || return 0
  { tr ":" "\n" < "$list"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$OUT/aar/$name
    rm -rf "$dir"
    unzip_to "$aar" "$dir"
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && unzip_to "$j" "$classes"
    done
    rm -f "$classes/META-INF/MANIFEST.MF"
    # aapt (v1) rejects two aapt2-isms in AAR values: the short <id name="x"/> (-> <item
    # type="id" .../>) and a format on a framework attr in a styleable (<attr
    # format="dimension" name="android:translationX"/> -> <attr name="android:translationX"/>)
    if [ -d "$dir/res" ]; then
      # values for API 30+ name framework attrs that the API 29 framework-res lacks
      find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
        -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} +
    fi
    echo "$dir"
  done
}
# classes of AARs that left the dependency set would linger in target/classes: start afresh
mkdir -p "$OUT/aar"
cat "$OUT/aar/main.txt" "$OUT/aar/test.txt" > "$OUT/aar/current.txt" 2>/dev/null || true
if ! cmp -s "$OUT/aar/current.txt" "$OUT/aar/extracted.txt"; then
  rm -rf "$OUT/classes" "$OUT/test-classes"
fi
mapfile -t MAIN_AARS < <(unpack_aars "$OUT/aar/main.txt" "$OUT/classes")
mapfile -t TEST_AARS < <(unpack_aars "$OUT/aar/test.txt" "$OUT/test-classes")
mv "$OUT/aar/current.txt" "$OUT/aar/extracted.txt"
t1=$(ms)

# ---- 2. aapt ----------------------------------------------------------------------
GEN=$OUT/generated-sources/r
GEN_NEW=$OUT/android/r-new
RES_OUT=$OUT/android
rm -rf "$GEN_NEW" && mkdir -p "$GEN" "$GEN_NEW" "$RES_OUT"

args=(package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK_RES"
      -J "$GEN_NEW" -F "$RES_OUT/resources.ap_")
[ -d "$BASE/src/main/res" ] && args+=(-S "$BASE/src/main/res")

# R$id.java and R$string.java in com/cynorel/whiteboardlib are the old build's R.id and
# R.string of that package, with their numbers. They stay out of the compile (aapt's R is the
# copy built) and their numbers are kept: every id of R$id is declared and pinned, and so is
# every string of R$string that a res folder defines.
OLD_R=$BASE/src/main/java/com/cynorel/whiteboardlib
PINS=$RES_OUT/pins/values
mkdir -p "$PINS"
if [ -f "$OLD_R/R\$id.java" ]; then
  defined=$(find "$BASE/src/main/res" "${MAIN_AARS[@]}" -path '*/res/values/*.xml' -exec cat {} + 2>/dev/null \
            | grep -o '<string name="[^"]*"' | sed 's/.*name="\([^"]*\)"/\1/' | sort -u || true)
  {
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    sed -n 's/.*public static final int \([A-Za-z0-9_]*\) = \([0-9]*\);.*/\1 \2/p' "$OLD_R/R\$id.java" |
      while read -r name num; do
        printf '    <item type="id" name="%s"/>\n    <public type="id" name="%s" id="0x%x"/>\n' "$name" "$name" "$num"
      done
    sed -n 's/.*public static final int \([A-Za-z0-9_]*\) = \([0-9]*\);.*/\1 \2/p' "$OLD_R/R\$string.java" |
      { grep -Fwf <(printf '%s\n' "$defined") || true; } | while read -r name num; do
        printf '    <public type="string" name="%s" id="0x%x"/>\n' "$name" "$num"
      done
    echo '</resources>'
  } > "$PINS/public.xml"
  args+=(-S "$RES_OUT/pins")
fi
[ -d "$BASE/src/main/assets" ] && args+=(-A "$BASE/src/main/assets")

pkgs=()
IFS=':' read -r -a own <<< "$EXTRA_PACKAGES"
for p in "${own[@]}"; do [ -n "$p" ] && pkgs+=("$p"); done
for d in "${MAIN_AARS[@]}"; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  [ -d "$d/assets" ] && args+=(-A "$d/assets")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$APP_PACKAGE" | sort -u | paste -sd: -)
[ -n "$extra" ] && args+=(--extra-packages "$extra")

"$AAPT" "${args[@]}"
# keep unchanged R.java files (and their timestamps) so that javac can skip them next time
(cd "$GEN_NEW" && find . -name R.java | sort) > "$RES_OUT/r-files.txt"
(cd "$GEN" && find . -name R.java | sort | comm -23 - "$RES_OUT/r-files.txt" | xargs -r rm -f)
while read -r f; do
  cmp -s "$GEN_NEW/$f" "$GEN/$f" || { mkdir -p "$(dirname "$GEN/$f")"; mv "$GEN_NEW/$f" "$GEN/$f"; }
done < "$RES_OUT/r-files.txt"
t2=$(ms)

# ---- 3. Robolectric's test_config.properties ----------------------------------------
CFG_DIR=$OUT/generated-test-resources/robolectric/com/android/tools
mkdir -p "$CFG_DIR"
{
  # the keys Robolectric 4.18.1 reads (org.robolectric.internal.DefaultManifestFactory);
  # assets are read from the .ap_ (aapt -A), android_merged_resources/_assets are ignored
  echo "android_merged_manifest=$MANIFEST"
  echo "android_resource_apk=$RES_OUT/resources.ap_"
  echo "android_custom_package=$APP_PACKAGE"
} > "$CFG_DIR/test_config.properties"

echo "android-res.sh: ${#MAIN_AARS[@]} AARs (+${#TEST_AARS[@]} test-only) unpacked in $((t1 - t0)) ms;" \
     "aapt: R for $APP_PACKAGE + $(printf '%s' "$extra" | tr ':' '\n' | grep -c .) packages in $((t2 - t1)) ms"
