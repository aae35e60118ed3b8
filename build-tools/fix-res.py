#!/usr/bin/env python3
"""Rewrites unpacked library resources so that Debian's aapt (API 29 framework) reads them: drops folders
qualified -v30 and above, drops android: attributes that the API 29 framework lacks, and writes <id name="x"/>
as <item type="id" name="x"/>. Usage: fix-res.py RES_ROOT FRAMEWORK_APK"""
import os, re, shutil, subprocess, sys

root, fw = sys.argv[1], sys.argv[2]
dump = subprocess.run(["aapt", "dump", "resources", fw], capture_output=True, text=True).stdout
known = set(re.findall(r"android:attr/(\w+)", dump))

def unknown(m):
    return m.group(1) not in known

for dirpath, dirnames, filenames in os.walk(root):
    for d in list(dirnames):
        m = re.search(r"-v(\d+)$", d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(dirpath, d))
            dirnames.remove(d)
    for f in filenames:
        if not f.endswith(".xml"):
            continue
        p = os.path.join(dirpath, f)
        with open(p, encoding="utf-8") as fh:
            text = orig = fh.read()
        text = re.sub(r'<attr\s+name="android:(\w+)"\s*/>', lambda m: "" if unknown(m) else m.group(0), text)
        text = re.sub(r'<attr\s+name="android:(\w+)"[^>]*>.*?</attr>',
                      lambda m: "" if unknown(m) else m.group(0), text, flags=re.S)
        text = re.sub(r'<item\s+name="android:(\w+)"[^>]*>.*?</item>',
                      lambda m: "" if unknown(m) else m.group(0), text, flags=re.S)
        text = re.sub(r'<item\s+name="android:(\w+)"[^>]*/>', lambda m: "" if unknown(m) else m.group(0), text)
        text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: "" if unknown(m) else m.group(0), text)
        text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        if text != orig:
            with open(p, "w", encoding="utf-8") as fh:
                fh.write(text)
