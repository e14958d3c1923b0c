#!/bin/sh -e
# Builds the app and runs its test on Robolectric.
npm ci
java -jar /usr/share/java/ivy.jar -ivy ivy.xml -retrieve 'target/lib/[artifact]-[revision].[ext]'
C=node_modules/@capacitor/android/capacitor/src/main
S="-S $C/res" P=com.getcapacitor.android
for a in target/lib/*.aar; do
  d=${a%.aar}; unzip -qod $d $a; mv $d/classes.jar $d.jar
  [ -d $d/res ] && S="$S -S $d/res" P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
sed -i 's/<id /<item type="id" /' target/lib/*/res/values*/*.xml
mkdir -p target/gen target/c
aapt p -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $S -A src/main/assets -A $C/assets -I target/lib/android-all-*.jar --extra-packages $P -J target/gen -F target/app.apk
rm target/gen/com/cyvabex/browser/R.java
L=$(echo target/lib/*.jar | tr ' ' :)
javac -nowarn -d target/c -cp $L $(find src $C/java target/gen -name '*.java')
java -cp target/c:src/test/resources:$L org.junit.runner.JUnitCore com.cyvabex.browser.MainActivityTest
