#!/usr/bin/env python3
"""Copies src/test/java to <builddir>/staged-test. With -Dtest=A,B only the selected test classes
and the helpers beside them (plus app/bralatra/infrastructure, which every test needs) are copied,
so that one part's unfinished test doesn't stop another part's run. Without -Dtest: everything."""
import fnmatch, os, shutil, sys

src, dest, sel = sys.argv[1], sys.argv[2], (sys.argv[3] if len(sys.argv) > 3 else "")
pats = [p.strip().split("#")[0] for p in sel.split(",") if p.strip()] if sel and not sel.startswith("${") else []
shutil.rmtree(dest, ignore_errors=True)
files = [os.path.relpath(os.path.join(d, f), src) for d, _, fs in os.walk(src) for f in fs]
def is_test(f): return os.path.splitext(os.path.basename(f))[0].endswith("Test")
def chosen(f): return any(fnmatch.fnmatch(os.path.splitext(os.path.basename(f))[0], p.split(".")[-1]) for p in pats)
dirs = {os.path.dirname(f) for f in files if is_test(f) and chosen(f)} | {"app/bralatra/infrastructure"}
for f in files:
    if pats and not (chosen(f) if is_test(f) else os.path.dirname(f) in dirs):
        continue
    os.makedirs(os.path.join(dest, os.path.dirname(f)), exist_ok=True)
    shutil.copy2(os.path.join(src, f), os.path.join(dest, f))
