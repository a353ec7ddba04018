#!/usr/bin/env python3
"""Unpacks each AAR in TARGET/aar: its classes.jar and libs/*.jar into TARGET/jars, its res/ into
TARGET/res/NAME, and writes TARGET/aapt-args.txt: the -S folders and the packages whose R aapt makes."""
import os, re, shutil, sys, zipfile

target = sys.argv[1]
jars, res = os.path.join(target, "jars"), os.path.join(target, "res")
for d in (jars, res):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)
folders, packages = [], []

def fit_for_aapt(path):
    """Debian's aapt (version 1) reads <id/> tags only as <item type="id"/>, and refuses an
    android: attribute given a format, or named twice in one declare-styleable."""
    text = open(path, encoding="utf-8").read()
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    # android:lStar (API 31) is newer than Debian's framework-res: a local attr of that field name
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split("\n"):
            a = re.search(r'<attr name="(android:[^"]+)"\s*/>', line)
            if a and a.group(1) in seen:
                continue
            if a:
                seen.add(a.group(1))
            out.append(line)
        return "\n".join(out)
    text = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, text, flags=re.S)
    open(path, "w", encoding="utf-8").write(text)

for aar in sorted(os.listdir(os.path.join(target, "aar"))):
    name = aar[:-4]
    with zipfile.ZipFile(os.path.join(target, "aar", aar)) as z:
        for entry in z.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                out = name + ("" if entry == "classes.jar" else "-" + os.path.basename(entry))
                with open(os.path.join(jars, out if out.endswith(".jar") else out + ".jar"), "wb") as f:
                    f.write(z.read(entry))
        manifest = z.read("AndroidManifest.xml").decode("utf-8")
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        entries = [e for e in z.namelist() if e.startswith("res/") and not e.endswith("/")]
        if entries:
            z.extractall(os.path.join(res, name), entries)
            for e in entries:
                if re.match(r"res/values[^/]*/[^/]+\.xml$", e):
                    fit_for_aapt(os.path.join(res, name, e))
            folders.append(os.path.join(res, name, "res"))
            packages.append(package)
with open(os.path.join(target, "aapt-args.txt"), "w") as f:
    f.write(" ".join("-S " + d for d in folders))
with open(os.path.join(target, "aar-packages.txt"), "w") as f:
    f.write(":".join(sorted(set(packages))))
