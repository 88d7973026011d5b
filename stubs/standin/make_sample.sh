#!/bin/sh
# Makes sample.h264, the H.264 clip the stream stand-in (StreamServer.java) sends: 2 s, 176x144,
# 8 frames/s, a key frame (SPS+PPS+IDR) every 8 frames, baseline profile, one slice per frame.
# The picture (a grey ramp with a white square moving across) is drawn by the Python lines below
# as raw YUV 4:2:0; x264 comes from Debian's packages (apt-get install -y x264).
set -e
cd "$(dirname "$0")"
python3 - <<'PY'
w, h, n = 176, 144, 16
with open('/tmp/standin-sample.yuv', 'wb') as out:
    for f in range(n):
        y = bytearray((c + r + f * 4) & 0xff for r in range(h) for c in range(w))
        x0 = 8 + f * 9
        for r in range(48, 96):
            y[r * w + x0:r * w + x0 + 32] = bytes([235]) * 32
        out.write(bytes(y) + bytes([128]) * (w * h // 2))
PY
x264 --input-res 176x144 --fps 8 --profile baseline --preset medium --crf 32 --keyint 8 \
  --min-keyint 8 --no-scenecut --bframes 0 --threads 1 -o sample.h264 /tmp/standin-sample.yuv
rm -f /tmp/standin-sample.yuv
