#!/usr/bin/env bash
# Packs src/main/res with Debian's aapt into target/resources.ap_ (the package Robolectric loads).
# Every resource keeps the id that the committed R.java gives it: a public.xml is made here from
# R.java for the resources that res/ defines, and a resource that R.java lacks stops the build.
# Usage (from the project's root): build/aapt.sh /usr/share/android-framework-res/framework-res.apk
set -euo pipefail
framework=$1
out=target/res
rm -rf "$out" target/resources.ap_ && mkdir -p target && cp -r src/main/res "$out"

# "type name id" of each resource in R.java
awk '/static final class/ { t = $5 } t != "styleable" && /public static final int / { gsub(/[=;]/, " "); print t, $5, $6 }' \
  src/main/java/com/galravik/ui/R.java > target/r.txt

# "type name" of each resource that res/ defines
{
  for f in "$out"/*/*; do
    d=$(basename "$(dirname "$f")"); [ "${d%%-*}" = values ] && continue
    n=$(basename "$f"); echo "${d%%-*} ${n%%.*}"
  done
  cat "$out"/values*/*.xml | grep -oE '<(string|color|dimen|style|drawable|attr|item type="id") name="[^":]+"' |
    sed -E 's/<item type="id"/<id/; s/^<([a-z]+) name="([^"]+)"/\1 \2/' || true
  cat "$out"/layout*/*.xml "$out"/menu*/*.xml 2>/dev/null | grep -oE '@\+id/[A-Za-z0-9_]+' | sed 's#@+id/#id #' || true
} | sort -u > target/defined.txt

missing=$(awk 'NR == FNR { r[$1 " " $2] = 1; next } !r[$1 " " $2]' target/r.txt target/defined.txt)
[ -z "$missing" ] || { echo "resources that R.java does not hold:"; echo "$missing"; exit 1; }

{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  awk 'NR == FNR { d[$1 " " $2] = 1; next } d[$1 " " $2] {
         if ($1 == "id") print "  <item type=\"id\" name=\"" $2 "\"/>"
         print "  <public type=\"" $1 "\" name=\"" $2 "\" id=\"" $3 "\"/>" }' target/defined.txt target/r.txt
  echo '</resources>'
} > "$out/values/zz_public.xml"

aapt package -f -M src/main/AndroidManifest.xml -S "$out" -I "$framework" -F target/resources.ap_
