#!/usr/bin/env bash
# Puts the Android libraries of build-tools/android-libs.txt on Maven's class path: every AAR's classes.jar and
# every jar merged into one local artifact (local.timesheet:android-deps:1), and every AAR's res/ unpacked
# (rewritten for Debian's aapt, API 29) into the cache, whose path it writes to target/android-deps-cache for
# build-tools/prepare.sh. Redone only when the list or this script changes.
set -euo pipefail
cd "$(dirname "$0")/.."
LIST=build-tools/android-libs.txt
M2=${M2_REPO:-$HOME/.m2/repository}
HASH=$(cat "$LIST" build-tools/android-deps.sh build-tools/fix-res.py | sha1sum | cut -c1-12)
CACHE=${ANDROID_DEPS_CACHE:-$HOME/.cache/timesheet-android-deps}/$HASH
mkdir -p target && echo "$CACHE" > target/android-deps-cache
JAR=$M2/local/timesheet/android-deps/1/android-deps-1.jar
if [ -f "$CACHE/done" ]; then
  cmp -s "$CACHE/android-deps.jar" "$JAR" || mvn -B -q install:install-file -Dfile="$CACHE/android-deps.jar" \
    -DgroupId=local.timesheet -DartifactId=android-deps -Dversion=1 -Dpackaging=jar
  exit 0
fi

FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FW ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi

rm -rf "$CACHE" && mkdir -p "$CACHE"/dl "$CACHE"/classes "$CACHE"/res
{
  echo '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
  echo '<groupId>local.timesheet</groupId><artifactId>android-deps-fetch</artifactId><version>1</version><dependencies>'
  grep -v '^#' "$LIST" | grep . | while IFS=: read -r g a v t; do
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type>"
    echo "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done
  echo '</dependencies></project>'
} > "$CACHE/pom.xml"
mvn -B -q -f "$CACHE/pom.xml" dependency:copy-dependencies -Dmdep.prependGroupId=true -DoutputDirectory="$CACHE/dl"

# Android library packages whose resources clash with AndroidX's and that nothing here needs.
SKIP_RES='^(com\.android\.support\.|com\.google\.android\.material\.|androidx\.constraintlayout\.)'
TMP=$CACHE/tmp
: > "$CACHE/packages"
for f in "$CACHE"/dl/*; do
  name=$(basename "$f")
  case "$name" in
    *.aar)
      rm -rf "$TMP" && mkdir -p "$TMP" && unzip -q -o "$f" -d "$TMP"
      for j in "$TMP"/classes.jar "$TMP"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$CACHE/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class'
      done
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$TMP/AndroidManifest.xml" | head -1)
      if [ -d "$TMP/res" ] && [ -n "$(ls -A "$TMP/res")" ] && ! [[ "$name" =~ $SKIP_RES ]]; then
        mv "$TMP/res" "$CACHE/res/${name%.aar}"
        echo "$pkg" >> "$CACHE/packages"
      fi ;;
    *.jar)
      unzip -q -o "$f" -d "$CACHE/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' ;;
  esac
done
rm -rf "$TMP"
python3 build-tools/fix-res.py "$CACHE/res" "$FW"
(cd "$CACHE/classes" && jar cf "$CACHE/android-deps.jar" .)
rm -rf "$CACHE/classes"
mvn -B -q install:install-file -Dfile="$CACHE/android-deps.jar" -DgroupId=local.timesheet \
  -DartifactId=android-deps -Dversion=1 -Dpackaging=jar
touch "$CACHE/done"
