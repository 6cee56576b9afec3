#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here: unpacks the AARs that Maven copied to
# target/aar-files, puts their classes in target/classes, links the resources with Debian's aapt
# (R sources and the resource apk that Robolectric reads) and builds the autodafe JNI stand-in.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/native

res_args=(-S src/main/res)
packages=()
[ -s $T/framework-attrs.txt ] || aapt dump resources $FRAMEWORK | grep -oE 'android:attr/[A-Za-z0-9_]+' \
    | sed 's|android:attr/||' | sort -u > $T/framework-attrs.txt
for f in $T/aar-files/*.aar; do
    name=$(basename "$f" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ] || [ "$f" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$f" -d "$dir"
        # GraphView needs only the classes of the old support library: they never replace AndroidX
        # core's copies of the same names, and its res, which AndroidX core redefines, is not linked.
        if [ "$name" = support-compat ]; then
            unzip -q -n "$dir/classes.jar" -d $T/classes -x 'META-INF/*' || true; rm -rf "$dir/res"; continue
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true; fi
        done
        # Debian's aapt (v1) reads no <macro>, no <id> tag, no format on an android: attribute and
        # no @id/ before its @+id/: put each macro's text where it is named, write ids as items,
        # drop those formats, give a fraction dimen its type, make every id reference a declaration.
        # The framework here is API 29: resources for newer ones name attributes it lacks, so those
        # folders go, style items of such attributes go, and a styleable's android:X becomes a
        # local attribute android_X (declared in $T/extra-res), which keeps R's field names.
        find "$dir" -path "$dir/res/*-v3[0-9]*" -prune -exec rm -rf {} + 2>/dev/null || true
        if [ -d "$dir/res" ]; then python3 - "$dir/res" $T/framework-attrs.txt <<'PY'
import glob, re, sys
known = set(open(sys.argv[2]).read().split())
paths = glob.glob(sys.argv[1] + "/*/*.xml")
macros = {}
extra = set()
for path in paths:
    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding="utf-8").read()))
for path in paths:
    text = open(path, encoding="utf-8").read()
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    for _ in range(5):
        text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
    if "/values" in path:
        text = re.sub(r'<id name=', '<item type="id" name=', text)
        text = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', text)
        def local(m):
            if m.group(1) in known:
                return m.group(0)
            extra.add(m.group(1))
            return '<attr name="android_%s"/>' % m.group(1)
        text = re.sub(r'<attr name="android:(\w+)"\s*/>', local, text)
        text = re.sub(r'<item name="android:(\w+)">[^<]*</item>', lambda m: m.group(0) if m.group(1) in known else '', text)
        text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    else:
        text = text.replace('"@id/', '"@+id/')
    open(path, "w", encoding="utf-8").write(text)
open(sys.argv[1] + "/../extra-attrs.txt", "w").write("\n".join(sorted(extra)))
PY
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

mkdir -p $T/extra-res/values
{ echo '<resources>'
  cat $T/aar/*/extra-attrs.txt 2>/dev/null | sort -u | sed '/^$/d' \
      | sed 's|.*|    <attr name="android_&" format="reference\|string\|integer\|float\|boolean\|color\|dimension\|fraction"/>|'
  echo '</resources>'; } > $T/extra-res/values/attrs.xml
res_args+=(-S $T/extra-res)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
    -I $FRAMEWORK --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.belromex.iptools
PROPS

JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o $T/native/libautodafe.so stubs/autodafe/autodafe.c
