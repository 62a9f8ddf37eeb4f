#!/usr/bin/env bash
# Android resource step of the Maven build; exec-maven-plugin runs it in generate-sources (pom.xml),
# after maven-dependency-plugin wrote target/aar/main.path (AARs of compile+runtime scope) and
# target/aar/test.path (test-only AARs), each a ':'-separated list of AAR files in ~/.m2.
#
#  1. unzips each AAR (once) under target/aar/{main,test}/NAME, rewrites the few aapt2-only forms
#     in its res/values so that aapt v1 takes them, and extracts its classes.jar (+ libs/*.jar):
#     main AARs into target/classes (javac's and surefire's class path), test-only AARs
#     (androidx.test:monitor, ...) into target/test-classes;
#  2. runs Debian's aapt (v1) over the app's res + every AAR's res, against framework-res.apk:
#     R.java for the app and, with the same ids, for every AAR package (--extra-packages), plus
#     target/resources.ap_ (resources.arsc, compiled XML, manifest, assets) that Robolectric loads.
#
# Pinned attr ids: aapt v1 aborts with "First type is not attr!" unless attr is type 0x01 or
# type 0x01 stays empty. When src/main/res pins attr to another type id (public.xml), a first
# aapt pass lists every resource type, and target/aapt/pins/values/public.xml pins each other
# type to a free type id (never 0x01), so type 0x01 stays empty.
set -euo pipefail

BASEDIR=$1          # ${project.basedir}
TARGET=$2           # ${project.build.directory}
FRAMEWORK_RES=$3    # framework-res.apk for aapt -I (aapt v1 cannot read android-all)
AAPT=${AAPT:-aapt}

APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
WORK=$TARGET/aapt
GEN=$TARGET/generated-sources/aapt
APK=$TARGET/resources.ap_

# Debian packages needed: aapt, android-framework-res, unzip, perl. On a fresh machine (root, apt-get)
# they are installed here, so that a plain `mvn test` needs no manual step.
if ! command -v "$AAPT" >/dev/null || [ ! -f "$FRAMEWORK_RES" ] || ! command -v unzip >/dev/null; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    echo "android-resources.sh: installing aapt android-framework-res unzip (apt-get)" >&2
    apt-get update -qq >&2 && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-upgrade aapt android-framework-res unzip >&2
  fi
fi
for tool in "$AAPT" unzip perl; do
  command -v "$tool" >/dev/null || { echo "android-resources.sh: $tool not found (apt-get install -y aapt android-framework-res unzip perl)" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "android-resources.sh: $FRAMEWORK_RES missing (apt-get install -y android-framework-res)" >&2; exit 1; }

# AAR values written by newer AGP use aapt2-only forms that aapt v1 rejects:
#   <id name="x"/>                          -> <item type="id" name="x"/>  ("Found tag id where item is expected")
#   <attr format="..." name="android:foo"/> -> <attr name="android:foo"/>  ("Attribute "android:foo" has already been defined")
aapt1_compat() {
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id(\s+name="[^"]*"\s*)/>}{<item type="id"$1/>}g;
    s{(<attr\b[^>]*?)\s+format="[^"]*"([^>]*\bname="android:[^"]*")}{$1$2}g;
    s{(<attr\b[^>]*\bname="android:[^"]*")\s+format="[^"]*"}{$1}g;'
}

# unzip_aars LISTFILE DESTDIR CLASSDIR: prints the unpacked dir of each AAR
unzip_aars() {
  local list=$1 dest=$2 classes=$3 aar dir jar
  [ -s "$list" ] || return 0
  mkdir -p "$classes"
  tr ':' '\n' < "$list" | while read -r aar; do
    [ -n "$aar" ] || continue
    dir=$dest/$(basename "$aar" .aar)
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      aapt1_compat "$dir"
      touch "$dir/.unpacked"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    echo "$dir"
  done
}

mkdir -p "$TARGET/aar"
touch "$TARGET/aar/main.path" "$TARGET/aar/test.path"
mapfile -t main_dirs < <(unzip_aars "$TARGET/aar/main.path" "$TARGET/aar/main" "$TARGET/classes")
unzip_aars "$TARGET/aar/test.path" "$TARGET/aar/test" "$TARGET/test-classes" >/dev/null

lib_res=() lib_assets=() packages=()
for dir in "${main_dirs[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && lib_res+=(-S "$dir/res")
  [ -d "$dir/assets" ] && lib_assets+=(-A "$dir/assets")
done
extra=$( ((${#packages[@]})) && printf '%s\n' "${packages[@]}" | sort -u | paste -sd: - || true)
app_assets=()
[ -d "$APP_ASSETS" ] && app_assets=(-A "$APP_ASSETS")

rm -rf "$WORK" "$GEN" "$APK"
mkdir -p "$WORK" "$GEN"

# Type ids that src/main/res pins with <public type=".." id="0x7fTTEEEE"/>
pinned=$(find "$APP_RES" -path '*/values*' -name '*.xml' -exec cat {} + 2>/dev/null | perl -ne '
  while (/<public\b[^>]*>/g) { my $t = $&; my ($ty) = $t =~ /type="([^"]+)"/; my ($id) = $t =~ /id="0x7f([0-9a-fA-F]{2})/;
    print "$ty ", hex($id), "\n" if defined $ty && defined $id; }' | sort -u)
attr_type=$(awk '$1 == "attr" { print $2; exit }' <<< "$pinned")

pin_res=()
if [ -n "$attr_type" ] && [ "$attr_type" != 1 ]; then
  # pass 1: same inputs, the app's <public> lines removed, only to list the resource types
  mkdir -p "$WORK/pass1-res" "$WORK/pass1-gen"
  cp -r "$APP_RES/." "$WORK/pass1-res/"
  find "$WORK/pass1-res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e 's{<public\b[^>]*/>}{}g'
  "$AAPT" package -m --auto-add-overlay -M "$MANIFEST" -S "$WORK/pass1-res" "${lib_res[@]}" \
    -I "$FRAMEWORK_RES" -J "$WORK/pass1-gen"
  app_r=$(find "$WORK/pass1-gen" -name R.java | head -n1)
  mkdir -p "$WORK/pins/values"
  # one pinned entry (index 0) per type that the app does not pin, on free type ids from 0x02 up
  # an id made only by @+id in a layout can't be pinned by aapt v1: pin one declared in values
  value_ids=$(for d in "$WORK/pass1-res" "${lib_res[@]}"; do [ "$d" = -S ] || find "$d" -path '*/values*' -name '*.xml' -exec cat {} +; done \
    | perl -ne 'print "$1\n" while /<item\b(?=[^>]*type="id")[^>]*name="([^"]+)"/g')
  VALUE_IDS="$value_ids" PINNED="$pinned" perl -e '
    my %used = map { (split)[1] => 1 } grep { /\S/ } split /\n/, $ENV{PINNED};
    my %app  = map { (split)[0] => 1 } grep { /\S/ } split /\n/, $ENV{PINNED};
    my %vid  = map { $_ => 1 } split /\n/, $ENV{VALUE_IDS};
    my @order = qw(anim animator array attr bool color dimen drawable font fraction id integer
                   interpolator layout menu mipmap navigation plurals raw string style transition xml);
    my %rank; @rank{@order} = (0..$#order);
    my (%first, $cur);
    while (<>) {
      if (/public static final class (\w+)/) { $cur = $1; next; }
      $first{$cur} //= $1 if $cur && /public static final int (\w+)=0x/ && ($cur ne "id" || $vid{$1});
    }
    print qq{<?xml version="1.0" encoding="utf-8"?>\n<resources>\n};
    my $next = 2;
    for my $t (sort { ($rank{$a} // 99) <=> ($rank{$b} // 99) or $a cmp $b } keys %first) {
      next if $t eq "styleable" || $app{$t};
      $next++ while $used{$next};
      printf qq{    <public type="%s" name="%s" id="0x7f%02x0000" />\n}, $t, $first{$t}, $next;
      $used{$next} = 1;
    }
    print "</resources>\n";' "$app_r" > "$WORK/pins/values/public.xml"
  pin_res=(-S "$WORK/pins")
fi

# -S: the first match wins, so the app's res comes first; --auto-add-overlay adds what only AARs define.
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -S "$APP_RES" "${pin_res[@]}" "${lib_res[@]}" \
  "${app_assets[@]}" "${lib_assets[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  ${extra:+--extra-packages "$extra"} \
  -F "$APK"
echo "android-resources.sh: ${#main_dirs[@]} AARs; R for the app + ${#packages[@]} AAR packages; $APK"
