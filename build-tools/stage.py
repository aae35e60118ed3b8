#!/usr/bin/env python3
"""Copies SRC to DEST less the paths that LIST names (one path a line, relative to SRC; a path ending in / is a
folder; # starts a comment). Only changed files are rewritten; files no longer staged are removed."""
import filecmp, os, shutil, sys

src, dest, listfile = sys.argv[1:4]
out = []
for line in open(listfile, encoding="utf-8"):
    line = line.split("#", 1)[0].strip()
    if line:
        out.append(line)
folders = tuple(p for p in out if p.endswith("/"))
files = set(p for p in out if not p.endswith("/"))
keep = set()
for dirpath, _, names in os.walk(src):
    for n in names:
        rel = os.path.relpath(os.path.join(dirpath, n), src)
        if rel in files or rel.startswith(folders):
            continue
        keep.add(rel)
        target = os.path.join(dest, rel)
        if not os.path.exists(target) or not filecmp.cmp(os.path.join(src, rel), target, shallow=False):
            os.makedirs(os.path.dirname(target), exist_ok=True)
            shutil.copy2(os.path.join(src, rel), target)
for dirpath, _, names in os.walk(dest):
    for n in names:
        rel = os.path.relpath(os.path.join(dirpath, n), dest)
        if rel not in keep:
            os.remove(os.path.join(dest, rel))
print(f"staged {len(keep)} files, {len(files)} files and {len(folders)} folders kept out")
