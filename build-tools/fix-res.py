#!/usr/bin/env python3
"""Rewrites unpacked library resources so that Debian's aapt (API 29 framework) reads them: drops android:
attributes that the API 29 framework lacks, and what names a framework resource it lacks (a value, or a whole
file: such files overlay a base one in folders qualified -v30 and above), and writes <id name="x"/> as
<item type="id" name="x"/>. Folders qualified -v30 and above stay: Glance's layouts for API 31 and 33 live
only there. Usage: fix-res.py RES_ROOT FRAMEWORK_APK"""
import os, re, subprocess, sys

root, fw = sys.argv[1], sys.argv[2]
dump = subprocess.run(["aapt", "dump", "resources", fw], capture_output=True, text=True).stdout
known = set(re.findall(r"android:attr/(\w+)", dump))
resources = set(re.findall(r"android:(\w+/[\w.]+)", dump))
missing = re.compile(r"@android:(\w+/[\w.]+)")

def lacking(text):
    return any(r not in resources for r in missing.findall(text))

def unknown(m):
    return m.group(1) not in known

for dirpath, dirnames, filenames in os.walk(root):
    for f in filenames:
        if not f.endswith(".xml"):
            continue
        p = os.path.join(dirpath, f)
        with open(p, encoding="utf-8") as fh:
            text = orig = fh.read()
        if not os.path.basename(dirpath).startswith("values") and lacking(text):
            os.remove(p)
            continue
        text = re.sub(r'<(\w+)\s+name="[^"]*"[^>]*>[^<]*</\1>', lambda m: "" if lacking(m.group(0)) else m.group(0), text)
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
