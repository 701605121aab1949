/*
 * Keeps the vertex and index data of a flat text HUD in two arrays and rewrites fixed slices of
 * them in place as readings change. initialize must run first, after setDisplaySize has sized the
 * glyphs: it allocates both arrays, writes four fixed squares and calls the same region writers
 * that later updates reuse. updateDate and updateHeading compare each reading with the last one
 * kept in fields and redraw only the glyph quads that changed. showTitle, resetIndices and the
 * subtitle methods rewrite their whole slice. Which of two alternative squares draws is chosen by
 * rewriting the first two index slots, not by moving vertices.
 */
package mobile.PlanetFinderPlus.com.constellation;

import java.util.Calendar;
import mobile.PlanetFinderPlus.com.glutil.ColorUtils;

/**
 * Pure-Java mesh data generator for the AR HUD overlay.
 * Holds one interleaved vertex array and one index array; the date,
 * heading, name, banner and subtitle regions are rewritten in place.
 */
public final class HudMeshBuilder {

    // Character size and spacing in normalized units
    private static float charScale = 0.0F;
    /**
     * Spacing added to charScale to get the step between glyph centres. setDisplaySize keeps it at
     * a quarter of charScale, so with charScale 0.056 the date row steps 0.07 per slot. It is
     * static like charScale, so every instance shares it.
     */
    private static float charGap   = 0.0F;

    /**
     * Colour baked into quad 111 by initialize, parsed from a hex string. In the useGlExt case
     * only its red channel survives. setColor later overwrites quad 111's colour directly and
     * leaves these fields unchanged.
     */
    private float glowR, glowG, glowB;
    /**
     * Main glyph colour. The drawing helpers use it when their alternate flag is false, and
     * drawFrame, drawColon and the banner's inline quad always use it. It is read at draw time, so
     * quads already written keep the colour they had.
     */
    private float colorR, colorG, colorB;
    /**
     * Colour baked into quad 1, the square that showTitle puts into the second index slot in place
     * of quad 0.
     */
    private float accentR, accentG, accentB;
    /**
     * Colour used by the drawing helpers when alternate is true: the heading letters, the degree
     * and tilt glyphs, and the subtitle text.
     */
    private float backR, backG, backB;
    /**
     * Colour for quads 0 and 110. It starts white and is changed only by initialize when useGlExt
     * is set, which zeroes green and blue.
     */
    private float tintR = 1.0F, tintG = 1.0F, tintB = 1.0F;

    /**
     * Date drawn by the previous updateDate call; the incremental branch compares each field of
     * the new date with it. Its initial value is never compared, because the first call after
     * construction takes the full-draw branch.
     */
    private Calendar lastDate = Calendar.getInstance();
    /**
     * While false, the next updateDate draws the whole date row. invalidate() and initialize reset
     * it.
     */
    private boolean initialized = false;
    /**
     * Copy of initialize's darkMode flag. It only decides whether the first index slot starts on
     * quad 111 or quad 110. useHighlightIndices and useDefaultIndices change that slot later
     * without updating this field.
     */
    private boolean highlighted = false;
    /**
     * Sentinels chosen to differ from the first reading, so the updateHeading call made from each
     * initialize draws every heading quad. lastTilt at 99 only forces this while the first
     * tilt is not 99.
     */
    private String lastDirection = "";
    /**
     * Azimuth last sent to the degree digits. It is stored after negative values are shifted by
     * 360, so -90 and 270 count as the same reading.
     */
    private int lastDegrees = -1;
    /**
     * Tilt last drawn. The tilt sign and digit quads are rewritten only when a new value differs
     * from it.
     */
    private int lastTilt = 99;

    // Reusable interleaved vertex/index arrays
    private float[] vertices;
    /**
     * Triangle list with six entries per quad. Slot 0 (entries 0–5) points at quad 110 or 111,
     * slot 1 (entries 6–11) at quad 0 or 1, and slots 2 onward at quads 2 to 109 in order. A
     * quad's first vertex index is its quad number times four.
     */
    private short[] indices;
    /**
     * Holds the float length of vertices, not a vertex count, so setColor's vertexCount − 32 lands
     * on the first float of the last quad.
     */
    private int vertexCount;

    /**
     * Builds the whole mesh; the dynamic regions are later rewritten in place.
     */
    public final void initialize(boolean useGlExt, Calendar date, boolean darkMode) {
        // Allocates fresh arrays on every call, so arrays fetched earlier through getVertices or
        // getIndices stop receiving updates. charScale and charGap are read while the glyph
        // regions are drawn. If setDisplaySize has not run, charScale is 0 and every glyph quad
        // collapses to a point.
        highlighted = darkMode;
        float[] rgb = ColorUtils.parseColorToRgb("#33ff00");
        colorR = rgb[0]; colorG = rgb[1]; colorB = rgb[2];

        float[] accentRgb = ColorUtils.parseColorToRgb("#33ff00");
        accentR = accentRgb[0]; accentG = accentRgb[1]; accentB = accentRgb[2];

        float[] backRgb = ColorUtils.parseColorToRgb("#f2f2f2");
        backR = backRgb[0]; backG = backRgb[1]; backB = backRgb[2];

        float[] glowRgb = ColorUtils.parseColorToRgb("#33ff00");
        glowR = glowRgb[0]; glowG = glowRgb[1]; glowB = glowRgb[2];

        // With useGlExt the green and blue channels of every palette colour are zeroed. colour is
        // forced to pure red, tint keeps red 1, and back, accent and glow keep their parsed red.
        // This happens before any quad is written, because the writers copy the fields into the
        // vertices at that moment.
        if (useGlExt) {
            tintG = 0.0F; tintB = 0.0F;
            colorR = 1.0F; colorG = 0.0F; colorB = 0.0F;
            backG = backB = 0.0F;
            accentG = accentB = 0.0F;
            glowG = glowB = 0.0F;
        }

        // 3584 floats: 112 quads, 4 vertices of 8 floats each
        vertexCount = 128 * 28;
        // Each vertex is 8 floats: x, y, two coordinates selecting the glyph's cell, red, green,
        // blue and a flag. Quad n starts at float 32·n and at vertex 4·n. Java zero-fills the new
        // array, and every one of the 112 quads is written below before initialize returns.
        vertices = new float[vertexCount];

        // --- Static quads ---
        // Quad 0 (tint colour)
        vertices[0] = -0.5F;  vertices[1] = 0.5F;   vertices[2] = 0.75F;     vertices[3] = 0.0F;
        // Quad 0 is a unit square centred on the origin. Its cell coordinates run 0.5–0.75 along y
        // and 0–0.5 along x. This is the transposed mapping every glyph helper uses: moving along
        // y changes float 2, and moving along x changes float 3.
        vertices[4] = tintR;  vertices[5] = tintG;   vertices[6] = tintB;     vertices[7] = 0.0F;
        vertices[8] = -0.5F;  vertices[9] = -0.5F;   vertices[10] = 0.5F;     vertices[11] = 0.0F;
        vertices[12] = tintR; vertices[13] = tintG;  vertices[14] = tintB;   vertices[15] = 0.0F;
        vertices[16] = 0.5F;  vertices[17] = -0.5F;  vertices[18] = 0.5F;    vertices[19] = 0.5F;
        vertices[20] = tintR; vertices[21] = tintG;  vertices[22] = tintB;   vertices[23] = 0.0F;
        vertices[24] = 0.5F;  vertices[25] = 0.5F;   vertices[26] = 0.75F;    vertices[27] = 0.5F;
        vertices[28] = tintR; vertices[29] = tintG;  vertices[30] = tintB;   vertices[31] = 0.0F;
        // Quad 1 (accent colour)
        vertices[32] = -0.5F; vertices[33] = 0.5F;  vertices[34] = 0.75F;    vertices[35] = 0.0F;
        // Quad 1 repeats quad 0's position, cell coordinates and flag with the accent colour.
        // Switching index slot 1 between the two therefore changes only the colour.
        vertices[36] = accentR; vertices[37] = accentG; vertices[38] = accentB; vertices[39] = 0.0F;
        vertices[40] = -0.5F; vertices[41] = -0.5F; vertices[42] = 0.5F;     vertices[43] = 0.0F;
        vertices[44] = accentR; vertices[45] = accentG; vertices[46] = accentB; vertices[47] = 0.0F;
        vertices[48] = 0.5F;  vertices[49] = -0.5F; vertices[50] = 0.5F;     vertices[51] = 0.5F;
        vertices[52] = accentR; vertices[53] = accentG; vertices[54] = accentB; vertices[55] = 0.0F;
        vertices[56] = 0.5F;  vertices[57] = 0.5F;  vertices[58] = 0.75F;    vertices[59] = 0.5F;
        vertices[60] = accentR; vertices[61] = accentG; vertices[62] = accentB; vertices[63] = 0.0F;

        // --- Dynamic regions ---
        // The new array is blank, so the date row and the heading are drawn in full again.
        invalidate();
        // Without this reset, a second initialize compares against the previous session's
        // readings. After a session that ended at azimuth 0 and tilt 0, the updateHeading(0, 0)
        // below would draw nothing into the new, zero-filled array.
        lastDirection = "";
        lastDegrees = -1;
        lastTilt = 99;
        // Each writer owns a disjoint float range, so their order does not matter: date 64–639,
        // heading 640–895, name 896–1631, banner 1632–2783 and subtitle 2784–3519. Quads 110 and
        // 111 follow at 3520.
        updateDate(date);
        updateHeading(0, 0);
        // An empty name and a zero-distance banner simply clear their ranges. The banner's header
        // text is never read on that path, so the " " placeholder only needs to be a string.
        buildPlanetName("");
        buildBanner(0, " ", 0.0F, 0.0F, "");
        buildSubtitle("");

        // --- Quad 110 (tint colour) ---
        vertices[3520] = -0.25F; vertices[3521] = 0.25F;  vertices[3522] = 0.875F; vertices[3523] = 0.25F;
        // Quads 110 and 111 are half the size of quad 0 and carry flag 2.0 in float 7. Quad 110
        // sits on the origin, with cell coordinates 0.75–0.875 along y and 0.25–0.5 along x.
        vertices[3524] = tintR;  vertices[3525] = tintG;   vertices[3526] = tintB; vertices[3527] = 2.0F;
        vertices[3528] = -0.25F; vertices[3529] = -0.25F;  vertices[3530] = 0.75F;  vertices[3531] = 0.25F;
        vertices[3532] = tintR;  vertices[3533] = tintG;   vertices[3534] = tintB; vertices[3535] = 2.0F;
        vertices[3536] = 0.25F;  vertices[3537] = -0.25F;  vertices[3538] = 0.75F;  vertices[3539] = 0.5F;
        vertices[3540] = tintR;  vertices[3541] = tintG;   vertices[3542] = tintB; vertices[3543] = 2.0F;
        vertices[3544] = 0.25F;  vertices[3545] = 0.25F;   vertices[3546] = 0.875F; vertices[3547] = 0.5F;
        vertices[3548] = tintR;  vertices[3549] = tintG;   vertices[3550] = tintB; vertices[3551] = 2.0F;

        // --- Quad 111 (glow colour) ---
        vertices[3552] = -0.25F; vertices[3553] = 0.925F;  vertices[3554] = 0.875F; vertices[3555] = 0.0F;
        // Quad 111 has the same x span but sits higher, at y 0.425–0.925, with cell coordinates
        // 0.75–0.875 and 0–0.25. setColor writes into these four vertices.
        vertices[3556] = glowR;  vertices[3557] = glowG;   vertices[3558] = glowB; vertices[3559] = 2.0F;
        vertices[3560] = -0.25F; vertices[3561] = 0.425F;  vertices[3562] = 0.75F;  vertices[3563] = 0.0F;
        vertices[3564] = glowR;  vertices[3565] = glowG;   vertices[3566] = glowB; vertices[3567] = 2.0F;
        vertices[3568] = 0.25F;  vertices[3569] = 0.425F;  vertices[3570] = 0.75F;  vertices[3571] = 0.25F;
        vertices[3572] = glowR;  vertices[3573] = glowG;   vertices[3574] = glowB; vertices[3575] = 2.0F;
        vertices[3576] = 0.25F;  vertices[3577] = 0.925F;  vertices[3578] = 0.875F; vertices[3579] = 0.25F;
        vertices[3580] = glowR;  vertices[3581] = glowG;   vertices[3582] = glowB; vertices[3583] = 2.0F;

        // Indices: 110 quads, 6 indices each
        indices = new short[110 * 6];
        // Slot 0 points at vertices 444–447 (quad 111) when darkMode is set, otherwise at 440–443
        // (quad 110). Neither quad lies in the range the loop below indexes, so exactly one of
        // them is drawn.
        if (highlighted) {
            indices[0] = 444; indices[1] = 445; indices[2] = 447;
            indices[3] = 445; indices[4] = 446; indices[5] = 447;
        } else {
            indices[0] = 440; indices[1] = 441; indices[2] = 443;
            indices[3] = 441; indices[4] = 442; indices[5] = 443;
        }
        // Slot 1 starts on quad 0. showTitle swaps it to quad 1 and resetIndices swaps it back.
        indices[6] = 0; indices[7] = 1; indices[8] = 3;
        indices[9] = 1; indices[10] = 2; indices[11] = 3;
        // The loop gives slots 2 to 109 the quads 2 to 109: 108 iterations over entries 12 to 659,
        // with base running 8, 12, … 436. Each quad becomes triangles (b, b+1, b+3) and (b+1, b+2,
        // b+3), split along the diagonal from its second vertex to its fourth. Every value fits in
        // a short.
        int base = 8;
        for (int s = 12; s < indices.length; s += 6, base += 4) {
            indices[s] = (short) base;
            indices[s + 1] = (short) (base + 1);
            indices[s + 2] = (short) (base + 3);
            indices[s + 3] = (short) (base + 1);
            indices[s + 4] = (short) (base + 2);
            indices[s + 5] = (short) (base + 3);
        }
    }

    /** Sets the colour of the four vertices of the last quad. */
    public final void setColor(float r, float g, float b) {
        // vertexCount counts floats, so 3584 − 32 = 3552 is the first float of quad 111. Only
        // floats 4–6 of each vertex change; position, cell coordinates and flag stay. Before
        // initialize, vertices is null and this throws NullPointerException.
        int offset = vertexCount - 32;
        vertices[offset + 4] = r;  vertices[offset + 12] = r;
        vertices[offset + 20] = r; vertices[offset + 28] = r;
        vertices[offset + 5] = g;  vertices[offset + 13] = g;
        vertices[offset + 21] = g; vertices[offset + 29] = g;
        vertices[offset + 6] = b;  vertices[offset + 14] = b;
        vertices[offset + 22] = b; vertices[offset + 30] = b;
    }

    /** Update date and time display. */
    public final void updateDate(Calendar now) {
        // The full branch writes all 18 quads of the row, including the two box separators and two
        // frames that the incremental branch never rewrites. Glyph centres sit on y at multiples
        // of charScale + charGap: year −9…−6, box −5, month −4 and −3, box −2, day −1 and 0, hour
        // 2 and 3, frame 4, minute 5 and 6, frame 7, second 8 and 9. Slot 1 stays empty.
        if (!initialized) {
            // Year
            int y1 = Integer.parseInt(String.valueOf(now.get(Calendar.YEAR)).substring(0, 1));
            // Year digits are read from the decimal string one character at a time. The year needs
            // at least four digits or substring throws, and a longer year shows only its first
            // four.
            int y2 = Integer.parseInt(String.valueOf(now.get(Calendar.YEAR)).substring(1, 2));
            int y3 = Integer.parseInt(String.valueOf(now.get(Calendar.YEAR)).substring(2, 3));
            int y4 = Integer.parseInt(String.valueOf(now.get(Calendar.YEAR)).substring(3, 4));
            // Month
            int[] mon = splitDigits(now.get(Calendar.MONTH) + 1);
            // Day
            int[] day = splitDigits(now.get(Calendar.DAY_OF_MONTH));
            // Hour
            int[] hr = splitDigits(now.get(Calendar.HOUR_OF_DAY));
            // Minute
            int[] mn = splitDigits(now.get(Calendar.MINUTE));
            // Second
            int[] sc = splitDigits(now.get(Calendar.SECOND));

            // Date glyphs all pass x 0 and highlight 1, so float 7 is 1 across the whole row,
            // matching the frames. Heading and banner glyphs pass 0.
            drawDigit(64,  1.0F, 0.0F, -(charScale + charGap) * 9.0F, y1, 1.0F, false);
            drawDigit(96,  1.0F, 0.0F, -(charScale + charGap) * 8.0F, y2, 1.0F, false);
            drawDigit(128, 1.0F, 0.0F, -(charScale + charGap) * 7.0F, y3, 1.0F, false);
            drawDigit(160, 1.0F, 0.0F, -(charScale + charGap) * 6.0F, y4, 1.0F, false);
            drawBoxGlyph(192, 1.0F, 0.0F, -(charScale + charGap) * 5.0F, 1.0F, false);
            drawDigit(224, 1.0F, 0.0F, -(charScale + charGap) * 4.0F, mon[0], 1.0F, false);
            drawDigit(256, 1.0F, 0.0F, -(charScale + charGap) * 3.0F, mon[1], 1.0F, false);
            drawBoxGlyph(288, 1.0F, 0.0F, -(charScale + charGap) * 2.0F, 1.0F, false);
            drawDigit(320, 1.0F, 0.0F, -(charScale + charGap), day[0], 1.0F, false);
            drawDigit(352, 1.0F, 0.0F, 0.0F, day[1], 1.0F, false);
            drawDigit(384, 1.0F, 0.0F, (charScale + charGap) * 2.0F, hr[0], 1.0F, false);
            drawDigit(416, 1.0F, 0.0F, (charScale + charGap) * 3.0F, hr[1], 1.0F, false);
            drawFrame(448, (charScale + charGap) * 4.0F);
            drawDigit(480, 1.0F, 0.0F, (charScale + charGap) * 5.0F, mn[0], 1.0F, false);
            drawDigit(512, 1.0F, 0.0F, (charScale + charGap) * 6.0F, mn[1], 1.0F, false);
            drawFrame(544, (charScale + charGap) * 7.0F);
            drawDigit(576, 1.0F, 0.0F, (charScale + charGap) * 8.0F, sc[0], 1.0F, false);
            drawDigit(608, 1.0F, 0.0F, (charScale + charGap) * 9.0F, sc[1], 1.0F, false);

            initialized = true;
        } else {
            // Update only changed components
            if (now.get(Calendar.YEAR) != lastDate.get(Calendar.YEAR)) {
                // Each field pair is redrawn only when that field differs from lastDate's. A call
                // one second later normally touches just the two seconds quads, while a rollover
                // such as 23:59:59 to 00:00:00 rewrites every pair whose field changed.
                int y1 = Integer.parseInt(String.valueOf(now.get(Calendar.YEAR)).substring(0, 1));
                int y2 = Integer.parseInt(String.valueOf(now.get(Calendar.YEAR)).substring(1, 2));
                int y3 = Integer.parseInt(String.valueOf(now.get(Calendar.YEAR)).substring(2, 3));
                int y4 = Integer.parseInt(String.valueOf(now.get(Calendar.YEAR)).substring(3, 4));
                drawDigit(64,  1.0F, 0.0F, -(charScale + charGap) * 9.0F, y1, 1.0F, false);
                drawDigit(96,  1.0F, 0.0F, -(charScale + charGap) * 8.0F, y2, 1.0F, false);
                drawDigit(128, 1.0F, 0.0F, -(charScale + charGap) * 7.0F, y3, 1.0F, false);
                drawDigit(160, 1.0F, 0.0F, -(charScale + charGap) * 6.0F, y4, 1.0F, false);
            }
            if (now.get(Calendar.MONTH) != lastDate.get(Calendar.MONTH)) {
                int[] mon = splitDigits(now.get(Calendar.MONTH) + 1);
                drawDigit(224, 1.0F, 0.0F, -(charScale + charGap) * 4.0F, mon[0], 1.0F, false);
                drawDigit(256, 1.0F, 0.0F, -(charScale + charGap) * 3.0F, mon[1], 1.0F, false);
            }
            if (now.get(Calendar.DAY_OF_MONTH) != lastDate.get(Calendar.DAY_OF_MONTH)) {
                int[] day = splitDigits(now.get(Calendar.DAY_OF_MONTH));
                drawDigit(320, 1.0F, 0.0F, -(charScale + charGap), day[0], 1.0F, false);
                drawDigit(352, 1.0F, 0.0F, 0.0F, day[1], 1.0F, false);
            }
            if (now.get(Calendar.HOUR_OF_DAY) != lastDate.get(Calendar.HOUR_OF_DAY)) {
                int[] hr = splitDigits(now.get(Calendar.HOUR_OF_DAY));
                drawDigit(384, 1.0F, 0.0F, (charScale + charGap) * 2.0F, hr[0], 1.0F, false);
                drawDigit(416, 1.0F, 0.0F, (charScale + charGap) * 3.0F, hr[1], 1.0F, false);
            }
            if (now.get(Calendar.MINUTE) != lastDate.get(Calendar.MINUTE)) {
                int[] mn = splitDigits(now.get(Calendar.MINUTE));
                drawDigit(480, 1.0F, 0.0F, (charScale + charGap) * 5.0F, mn[0], 1.0F, false);
                drawDigit(512, 1.0F, 0.0F, (charScale + charGap) * 6.0F, mn[1], 1.0F, false);
            }
            if (now.get(Calendar.SECOND) != lastDate.get(Calendar.SECOND)) {
                int[] sc = splitDigits(now.get(Calendar.SECOND));
                drawDigit(576, 1.0F, 0.0F, (charScale + charGap) * 8.0F, sc[0], 1.0F, false);
                drawDigit(608, 1.0F, 0.0F, (charScale + charGap) * 9.0F, sc[1], 1.0F, false);
            }
        }
        // Keeps the reference, not a copy. The next call compares against whatever this object
        // holds at that time.
        lastDate = now;
    }

    /** Update azimuth + tilt heading display. */
    public final void updateHeading(int azimuth, int tilt) {
        // --- Azimuth ---
        String dir;
        // Sectors are 45° wide around eight directions, with open bounds at ±22 and ±157. For
        // example, 21 is N, 22 is NE, −22 is NW, 100 is E, −130 falls through to SW, and 157, −157
        // or 180 are S.
        if (azimuth < 22 && azimuth > -22) {
            dir = "N";
        } else if (azimuth < 157 && azimuth > -157) {
            if (azimuth >= 22 && azimuth < 67) {
                dir = "NE";
            } else if (azimuth >= 67 && azimuth < 112) {
                dir = "E";
            } else if (azimuth >= 112 && azimuth < 157) {
                dir = "SE";
            } else if (azimuth > -67 && azimuth <= -22) {
                dir = "NW";
            } else if (azimuth > -112 && azimuth <= -67) {
                dir = "W";
            } else {
                dir = "SW";
            }
        } else {
            dir = "S";
        }
        // Negative headings move into the positive range only after the sector is chosen, and only
        // once: −90 becomes 270. The shifted value feeds the degree digits and lastDegrees.
        if (azimuth < 0) azimuth += 360;

        // Redraw direction letters only when direction changes
        if (!dir.equals(lastDirection)) {
            // Two-letter directions put one glyph in each of quads 640 and 672, at y ∓0.5 ×
            // (2.5·charGap + charScale). One-letter directions write the same glyph into both
            // quads at y 0, so they overlap exactly and the quad count stays fixed. Every letter
            // here uses alternate true, the back colour.
            if (dir.length() > 1) {
                if (dir.equals("NE")) {
                    // x = −0.5 + 0.6 × (4·charGap + charScale) is the heading letter column. With
                    // charScale 0.056 and charGap 0.014 this is −0.5 + 0.6 × 0.112 ≈ −0.433.
                    drawNorthMarker(640, -0.5F + 0.6F * (4.0F * charGap + charScale), -0.5F * (2.5F * charGap + charScale), true);
                    drawEastMarker(672, -0.5F + 0.6F * (4.0F * charGap + charScale),  0.5F * (2.5F * charGap + charScale), true);
                } else if (dir.equals("NW")) {
                    drawNorthMarker(640, -0.5F + 0.6F * (4.0F * charGap + charScale), -0.5F * (2.5F * charGap + charScale), true);
                    drawWestMarker(672, -0.5F + 0.6F * (4.0F * charGap + charScale),  0.5F * (2.5F * charGap + charScale), true);
                } else if (dir.equals("SW")) {
                    drawSouthMarker(640, -0.5F + 0.6F * (4.0F * charGap + charScale), -0.5F * (2.5F * charGap + charScale), true);
                    drawWestMarker(672, -0.5F + 0.6F * (4.0F * charGap + charScale),  0.5F * (2.5F * charGap + charScale), true);
                } else { // SE
                    drawSouthMarker(640, -0.5F + 0.6F * (4.0F * charGap + charScale), -0.5F * (2.5F * charGap + charScale), true);
                    drawEastMarker(672, -0.5F + 0.6F * (4.0F * charGap + charScale),  0.5F * (2.5F * charGap + charScale), true);
                }
            } else if (dir.equals("N")) {
                drawNorthMarker(640, -0.5F + 0.6F * (4.0F * charGap + charScale), 0.0F, true);
                drawNorthMarker(672, -0.5F + 0.6F * (4.0F * charGap + charScale), 0.0F, true);
            } else if (dir.equals("S")) {
                drawSouthMarker(640, -0.5F + 0.6F * (4.0F * charGap + charScale), 0.0F, true);
                drawSouthMarker(672, -0.5F + 0.6F * (4.0F * charGap + charScale), 0.0F, true);
            } else if (dir.equals("E")) {
                drawEastMarker(640, -0.5F + 0.6F * (4.0F * charGap + charScale), 0.0F, true);
                drawEastMarker(672, -0.5F + 0.6F * (4.0F * charGap + charScale), 0.0F, true);
            } else {
                drawWestMarker(640, -0.5F + 0.6F * (4.0F * charGap + charScale), 0.0F, true);
                drawWestMarker(672, -0.5F + 0.6F * (4.0F * charGap + charScale), 0.0F, true);
            }
        }
        // Stored even when nothing was redrawn, so the next call compares with this reading.
        lastDirection = dir;

        // Redraw degree digits when azimuth changes
        if (azimuth != lastDegrees) {
            // All three degree quads are rewritten together, so a change in digit count leaves no
            // stale glyph. Below 10, all three show the same digit at one spot. From 10 to 99, the
            // tens digit is written once and the ones digit twice at the same position. From 100
            // upward, three digits are spread out. The split covers 0 to 999.
            if (azimuth < 10) {
                // The digits sit at x = 0.5 − 0.6 × (4·charGap + charScale), mirroring the letter
                // column across x = 0. With charGap a quarter of charScale, a lone digit is
                // centred at y 0.5·charScale.
                drawDigit(704, 1.0F, 0.5F - 0.6F * (4.0F * charGap + charScale), (4.0F * charGap + charScale) * 0.25F, azimuth, 0.0F, true);
                drawDigit(736, 1.0F, 0.5F - 0.6F * (4.0F * charGap + charScale), (4.0F * charGap + charScale) * 0.25F, azimuth, 0.0F, true);
                drawDigit(768, 1.0F, 0.5F - 0.6F * (4.0F * charGap + charScale), (4.0F * charGap + charScale) * 0.25F, azimuth, 0.0F, true);
            } else if (azimuth >= 10 && azimuth < 100) {
                // Example 45: d1 = 4 and d2 = 5. With charGap = charScale/4, the tens digit sits
                // at y −0.125·charScale and the ones digit at 1.125·charScale.
                int d1 = azimuth / 10;
                int d2 = azimuth % 10;
                drawDigit(704, 1.0F, 0.5F - 0.6F * (4.0F * charGap + charScale), -0.25F * charScale + 0.5F * charGap, d1, 0.0F, true);
                drawDigit(736, 1.0F, 0.5F - 0.6F * (4.0F * charGap + charScale), 0.75F * charScale + 1.5F * charGap, d2, 0.0F, true);
                drawDigit(768, 1.0F, 0.5F - 0.6F * (4.0F * charGap + charScale), 0.75F * charScale + 1.5F * charGap, d2, 0.0F, true);
            } else {
                // Example 270: d1 = 2, d2 = 7 and d3 = 0, at y −0.75·charScale + 0.3·charGap,
                // 0.25·charScale + charGap and 1.25·charScale + 1.7·charGap.
                int d1 = azimuth / 100;
                int d2 = azimuth % 100 / 10;
                int d3 = azimuth % 100 % 10;
                drawDigit(704, 1.0F, 0.5F - 0.6F * (4.0F * charGap + charScale), -0.75F * charScale + 0.3F * charGap, d1, 0.0F, true);
                drawDigit(736, 1.0F, 0.5F - 0.6F * (4.0F * charGap + charScale), 0.25F * charScale + charGap, d2, 0.0F, true);
                drawDigit(768, 1.0F, 0.5F - 0.6F * (4.0F * charGap + charScale), 1.25F * charScale + 1.7F * charGap, d3, 0.0F, true);
            }
        }
        // Stores the shifted value, so −90 followed by 270 redraws nothing.
        lastDegrees = azimuth;

        // --- Tilt ---
        if (tilt != lastTilt) {
            // A tilt of 0 or below gets the slash glyph at scale 0.9, and a positive tilt gets the
            // box glyph at 0.8, in the same quad 800. Both sit at x 0 on the negative-y side, at y
            // = −0.5 plus 0.7 or 0.75 × (4·charGap + charScale).
            if (tilt <= 0) {
                drawSlash(800, 0.9F, 0.0F, 0.7F * (4.0F * charGap + charScale) + -0.5F, true);
            } else {
                drawBoxGlyph(800, 0.8F, 0.0F, 0.75F * (4.0F * charGap + charScale) + -0.5F, 0.0F, true);
            }
            // The sign glyph carries the sign, so the digits use the absolute value. Below 10,
            // both digit quads hold the same glyph at scale 0.8. Otherwise tens and ones sit
            // ±0.4·charScale around y = 0.5 − 0.5 × (4·charGap + charScale), at scale 0.7.
            // Example: tilt −37 shows a slash, then 3 and 7.
            if (Math.abs(tilt) < 10) {
                drawDigit(832, 0.8F, 0.0F, 0.5F - 0.5F * (4.0F * charGap + charScale), Math.abs(tilt), 0.0F, true);
                drawDigit(864, 0.8F, 0.0F, 0.5F - 0.5F * (4.0F * charGap + charScale), Math.abs(tilt), 0.0F, true);
            } else {
                // hi and lo split magnitudes 10 to 99; the two digit quads hold no more than that.
                int hi = Math.abs(tilt) / 10;
                int lo = Math.abs(tilt) % 10;
                drawDigit(832, 0.7F, 0.0F, 0.5F - 0.5F * (4.0F * charGap + charScale) + -0.4F * (0.0F * charGap + charScale), hi, 0.0F, true);
                drawDigit(864, 0.7F, 0.0F, 0.5F - 0.5F * (4.0F * charGap + charScale) +  0.4F * (0.0F * charGap + charScale), lo, 0.0F, true);
            }
        }
        lastTilt = tilt;
    }

    // ------------------------------------------------------------------
    // Planet name display
    // ------------------------------------------------------------------

    private void buildPlanetName(String target) {
        // Writes exactly 23 quads from offset 896 (quads 28–50) on every call. Leading quads are
        // cleared and the text follows, so a shorter name never leaves glyphs of a longer one
        // behind.
        int start = 896;
        // The rename happens before the length is measured, so the six-letter form is the one
        // centred.
        if (target.equals("SATURNUS")) target = "SATURN";

        if (target.equals("")) {
            // This path is how initialize and resetIndices hide the name.
            for (int i = 0; i < 23; i++, start += 32) clearGlyph(start);
        } else {
            // Names longer than 23 characters are cut to their first 23. pad then counts the
            // leading quads to clear, so the text fills the last n quads in memory. Its screen
            // position comes only from y.
            int n = Math.min(target.length(), 23);
            int pad = 23 - n;
            // Characters are centred on y = 0 in slots of charScale + 1.5·charGap. Even counts
            // have no centre slot: pos runs from −n/2 to n/2, skipping 0, and each glyph is pulled
            // toward the middle by half of charScale + charGap. Example n = 4 with charGap =
            // charScale/4: pos −2, −1, 1, 2 give y −2.125, −0.75, 0.75, 2.125 times charScale.
            if (n % 2 == 0) {
                for (int i = 0; i < pad; i++, start += 32) clearGlyph(start);
                int pos = -n / 2;
                for (int i = 0; i < n; i++) {
                    // The name row sits at x −(2.8·charScale + 0.5), about −0.657 with charScale
                    // 0.056.
                    float x = -(2.8F * charScale + 0.5F);
                    float y = (float) pos * (charScale + 1.5F * charGap) - Math.signum((float) pos) * (charScale + charGap) / 2.0F;
                    // drawChar uses the main colour. Characters with no case in drawCharacter,
                    // such as space or lower-case letters, become cleared quads but still take
                    // their slot.
                    drawChar(target.charAt(i), start, x, y);
                    start += 32;
                    pos++;
                    if (pos == 0) pos++;
                }
            } else {
                for (int i = 0; i < pad; i++, start += 32) clearGlyph(start);
                // Odd counts put the middle character at y = 0: n = 5 gives pos −2 … 2 and y = pos
                // × (charScale + 1.5·charGap).
                int pos = -(n - 1) / 2;
                for (int i = 0; i < n; i++) {
                    float x = -(2.8F * charScale + 0.5F);
                    float y = (float) pos * (charScale + 1.5F * charGap);
                    drawChar(target.charAt(i), start, x, y);
                    start += 32;
                    pos++;
                }
            }
        }
    }

    // ------------------------------------------------------------------
    // Subtitle
    // ------------------------------------------------------------------

    private void buildSubtitle(String subtitle) {
        // Same centring and 23-quad invariant as buildPlanetName, at offsets 2784–3519 (quads
        // 87–109), with three differences. The row sits further out, at x −(6·charScale + 0.5).
        // Glyphs use alternate true, the back colour. No name substitution applies.
        int start = 2784;
        if (subtitle.equals("")) {
            for (int i = 0; i < 23; i++, start += 32) clearGlyph(start);
        } else {
            int n = Math.min(subtitle.length(), 23);
            int pad = 23 - n;
            if (n % 2 == 0) {
                int s = 2784;
                for (int i = 0; i < pad; i++, s += 32) clearGlyph(s);
                int pos = -n / 2;
                for (int i = 0; i < n; i++) {
                    float x = -(6.0F * charScale + 0.5F);
                    float y = (float) pos * (charScale + 1.5F * charGap) - Math.signum((float) pos) * (charScale + charGap) / 2.0F;
                    drawCharacter(subtitle.charAt(i), s, x, y, true);
                    s += 32;
                    pos++;
                    if (pos == 0) pos++;
                }
            } else {
                int s = 2784;
                for (int i = 0; i < pad; i++, s += 32) clearGlyph(s);
                int pos = -(n - 1) / 2;
                for (int i = 0; i < n; i++) {
                    float x = -(6.0F * charScale + 0.5F);
                    float y = (float) pos * (charScale + 1.5F * charGap);
                    drawCharacter(subtitle.charAt(i), s, x, y, true);
                    s += 32;
                    pos++;
                }
            }
        }
    }

    // ------------------------------------------------------------------
    // Info banner (object type, magnitude, distance)
    // ------------------------------------------------------------------

    private void buildBanner(int bannerType, String headerText, float magnitude, float distance, String targetName) {
        // Owns the 36 quads from 1632 (quads 51–86). A distance of exactly 0 is the hide signal
        // and clears all of them, so a target at distance 0 shows no banner. Otherwise the method
        // writes a header column at x −(0.5 + 1.1·charScale) and two value columns on the positive
        // side. start advances 32 floats per quad.
        int start = 1632;
        if (distance == 0.0F) {
            for (int i = 0; i < 36; i++, start += 32) clearGlyph(start);
        } else {
            float xl; // left row X
            // Each header is framed by a tick mark before it and a digit bar after it. Type 0
            // gives the header's first letter plus TYPE STAR (11 quads), 1 PLANET (8), 2 DWARF
            // PLANET (13), 3 SATELLITE (11) and 4 GALAXY (8). Each branch leaves start at 1632 +
            // 32 × quads. Any other type writes no header, and the MAG column starts at 1632.
            if (bannerType == 0) {
                // First letter of the header text, then "TYPE STAR"
                char firstChar = headerText.charAt(0);
                // Type 0 needs a non-empty headerText, because charAt(0) on an empty string throws
                // StringIndexOutOfBoundsException. Letters sit on slots −5…5 of charScale +
                // 1.5·charGap, with blanks at −4 and 1 separating the first letter, TYPE and STAR.
                // The tick and bar sit just inside slots −6 and 6, nudged inward by charGap.
                xl = -(0.5F + 1.1F * charScale);
                drawTickMark(1632, 0.85F, xl, -6.0F * (charScale + 1.5F * charGap) + charGap, false);
                drawChar(firstChar, 1664, xl, -5.0F * (charScale + 1.5F * charGap));
                drawChar('T', 1696, xl, -3.0F * (charScale + 1.5F * charGap));
                drawChar('Y', 1728, xl, -2.0F * (charScale + 1.5F * charGap));
                drawChar('P', 1760, xl, -1.0F * (charScale + 1.5F * charGap));
                drawChar('E', 1792, xl, 0.0F * (charScale + 1.5F * charGap));
                drawChar('S', 1824, xl, 2.0F * (charScale + 1.5F * charGap));
                drawChar('T', 1856, xl, 3.0F * (charScale + 1.5F * charGap));
                drawChar('A', 1888, xl, 4.0F * (charScale + 1.5F * charGap));
                drawChar('R', 1920, xl, 5.0F * (charScale + 1.5F * charGap));
                drawDigitBar(1952, 0.85F, xl, 6.0F * (charScale + 1.5F * charGap) - charGap, false);
                start = 1984;
            } else if (bannerType == 1) {
                // PLANET
                xl = -(0.5F + 1.1F * charScale);
                // Even-length words use the even centring from buildPlanetName: slot 0 is skipped
                // and each glyph is pulled inward by half of charScale + charGap. The tick and bar
                // take slots −4 and 4 and are nudged a further charGap inward.
                drawTickMark(1632, 0.85F, xl, -4.0F * (charScale + 1.5F * charGap) - Math.signum(-4.0F) * (charScale + charGap) / 2.0F + charGap, false);
                drawChar('P', 1664, xl, -3.0F * (charScale + 1.5F * charGap) - Math.signum(-3.0F) * (charScale + charGap) / 2.0F);
                drawChar('L', 1696, xl, -2.0F * (charScale + 1.5F * charGap) - Math.signum(-2.0F) * (charScale + charGap) / 2.0F);
                drawChar('A', 1728, xl, -1.0F * (charScale + 1.5F * charGap) - Math.signum(-1.0F) * (charScale + charGap) / 2.0F);
                drawChar('N', 1760, xl, 1.0F * (charScale + 1.5F * charGap) - Math.signum(1.0F) * (charScale + charGap) / 2.0F);
                drawChar('E', 1792, xl, 2.0F * (charScale + 1.5F * charGap) - Math.signum(2.0F) * (charScale + charGap) / 2.0F);
                drawChar('T', 1824, xl, 3.0F * (charScale + 1.5F * charGap) - Math.signum(3.0F) * (charScale + charGap) / 2.0F);
                drawDigitBar(1856, 0.85F, xl, 4.0F * (charScale + 1.5F * charGap) - Math.signum(4.0F) * (charScale + charGap) / 2.0F - charGap, false);
                start = 1888;
            } else if (bannerType == 2) {
                // DWARF PLANET
                xl = -(0.5F + 1.1F * charScale);
                // DWARF uses slots −6…−2 with the even pull-in. PLANET's P sits at y 0, where
                // signum(0) gives no pull-in, and L, A, N, E, T use half slots 1.5…5.5 minus the
                // pull-in. With charGap = charScale/4: F at −2.125, P at 0, L at 1.4375, A at
                // 2.8125 (times charScale). That leaves the wider gap between the words and one
                // slot between the following letters.
                drawTickMark(1632, 0.85F, xl, -7.0F * (charScale + 1.5F * charGap) - Math.signum(-7.0F) * (charScale + charGap) / 2.0F + charGap, false);
                drawChar('D', 1664, xl, -6.0F * (charScale + 1.5F * charGap) - Math.signum(-6.0F) * (charScale + charGap) / 2.0F);
                drawChar('W', 1696, xl, -5.0F * (charScale + 1.5F * charGap) - Math.signum(-5.0F) * (charScale + charGap) / 2.0F);
                drawChar('A', 1728, xl, -4.0F * (charScale + 1.5F * charGap) - Math.signum(-4.0F) * (charScale + charGap) / 2.0F);
                drawChar('R', 1760, xl, -3.0F * (charScale + 1.5F * charGap) - Math.signum(-3.0F) * (charScale + charGap) / 2.0F);
                drawChar('F', 1792, xl, -2.0F * (charScale + 1.5F * charGap) - Math.signum(-2.0F) * (charScale + charGap) / 2.0F);
                drawChar('P', 1824, xl, 0.0F * (charScale + 1.5F * charGap) - Math.signum(0.0F) * (charScale + charGap) / 2.0F);
                drawChar('L', 1856, xl, 1.5F * (charScale + 1.5F * charGap) - Math.signum(1.0F) * (charScale + charGap) / 2.0F);
                drawChar('A', 1888, xl, 2.5F * (charScale + 1.5F * charGap) - Math.signum(2.0F) * (charScale + charGap) / 2.0F);
                drawChar('N', 1920, xl, 3.5F * (charScale + 1.5F * charGap) - Math.signum(3.0F) * (charScale + charGap) / 2.0F);
                drawChar('E', 1952, xl, 4.5F * (charScale + 1.5F * charGap) - Math.signum(4.0F) * (charScale + charGap) / 2.0F);
                drawChar('T', 1984, xl, 5.5F * (charScale + 1.5F * charGap) - Math.signum(5.0F) * (charScale + charGap) / 2.0F);
                drawDigitBar(2016, 0.85F, xl, 6.5F * (charScale + 1.5F * charGap) - Math.signum(6.0F) * (charScale + charGap) / 2.0F - charGap, false);
                start = 2048;
            } else if (bannerType == 3) {
                // SATELLITE
                xl = -(0.5F + 1.1F * charScale);
                // SATELLITE has nine letters, so it uses odd centring, with its fifth letter, the
                // first L, at slot 0. The tick and bar take ±5, nudged inward by charGap.
                drawTickMark(1632, 0.85F, xl, -5.0F * (charScale + 1.5F * charGap) + charGap, false);
                drawChar('S', 1664, xl, -4.0F * (charScale + 1.5F * charGap));
                drawChar('A', 1696, xl, -3.0F * (charScale + 1.5F * charGap));
                drawChar('T', 1728, xl, -2.0F * (charScale + 1.5F * charGap));
                drawChar('E', 1760, xl, -1.0F * (charScale + 1.5F * charGap));
                drawChar('L', 1792, xl, 0.0F * (charScale + 1.5F * charGap));
                drawChar('L', 1824, xl, 1.0F * (charScale + 1.5F * charGap));
                drawChar('I', 1856, xl, 2.0F * (charScale + 1.5F * charGap));
                drawChar('T', 1888, xl, 3.0F * (charScale + 1.5F * charGap));
                drawChar('E', 1920, xl, 4.0F * (charScale + 1.5F * charGap));
                drawDigitBar(1952, 0.85F, xl, 5.0F * (charScale + 1.5F * charGap) - charGap, false);
                start = 1984;
            } else if (bannerType == 4) {
                // GALAXY
                xl = -(0.5F + 1.1F * charScale);
                // Same even layout as PLANET: six letters on slots −3…−1 and 1…3.
                drawTickMark(1632, 0.85F, xl, -4.0F * (charScale + 1.5F * charGap) - Math.signum(-4.0F) * (charScale + charGap) / 2.0F + charGap, false);
                drawChar('G', 1664, xl, -3.0F * (charScale + 1.5F * charGap) - Math.signum(-3.0F) * (charScale + charGap) / 2.0F);
                drawChar('A', 1696, xl, -2.0F * (charScale + 1.5F * charGap) - Math.signum(-2.0F) * (charScale + charGap) / 2.0F);
                drawChar('L', 1728, xl, -1.0F * (charScale + 1.5F * charGap) - Math.signum(-1.0F) * (charScale + charGap) / 2.0F);
                drawChar('A', 1760, xl, 1.0F * (charScale + 1.5F * charGap) - Math.signum(1.0F) * (charScale + charGap) / 2.0F);
                drawChar('X', 1792, xl, 2.0F * (charScale + 1.5F * charGap) - Math.signum(2.0F) * (charScale + charGap) / 2.0F);
                drawChar('Y', 1824, xl, 3.0F * (charScale + 1.5F * charGap) - Math.signum(3.0F) * (charScale + charGap) / 2.0F);
                drawDigitBar(1856, 0.85F, xl, 4.0F * (charScale + 1.5F * charGap) - Math.signum(4.0F) * (charScale + charGap) / 2.0F - charGap, false);
                start = 1888;
            }

            // MAG value
            float xr = 0.5F + 1.1F * charScale;
            // The MAG column at x 0.5 + 1.1·charScale mirrors the header column across x = 0. Its
            // layout is the tick at −5, M, A, G on −4…−2, a sign glyph at 0, four value quads on
            // 1…4 and a closing quad at 5. Slot −1 stays empty.
            drawTickMark(start, 0.85F, xr, -5.0F * (charScale + 1.5F * charGap) + charGap, false);
            start += 32;
            drawChar('M', start, xr, -4.0F * (charScale + 1.5F * charGap));
            start += 32;
            drawChar('A', start, xr, -3.0F * (charScale + 1.5F * charGap));
            start += 32;
            drawChar('G', start, xr, -2.0F * (charScale + 1.5F * charGap));
            start += 32;
            float curY = 0.0F * (charScale + 1.5F * charGap);
            // The sign glyph is a slash for a magnitude above 0 and a box glyph for 0 or below,
            // both at scale 0.85 with flag 0.
            if (magnitude > 0.0F) {
                drawSlash(start, 0.85F, xr, curY, false);
                start += 32;
            } else {
                drawBoxGlyph(start, 0.85F, xr, curY, 0.0F, false);
                start += 32;
            }
            // Magnitudes beyond ±10 show two integer digits and one decimal; the others show one
            // integer digit and two decimals. drawColon is the separator in both. Digits come from
            // the absolute value by truncation, not rounding: 12.5 shows 1 2 : 5 and −1.25 shows 1
            // : 2 5.
            if (magnitude > 10.0F || magnitude < -10.0F) {
                float absVal = Math.abs(magnitude);
                int tens = (int) absVal / 10;
                int ones = (int) absVal % 10;
                int tenths = (int) (absVal * 10.0F) % 10;
                drawDigit(start, 0.85F, xr, 1.0F * (charScale + 1.5F * charGap), tens, 0.0F, false);
                start += 32;
                drawDigit(start, 0.85F, xr, 2.0F * (charScale + 1.5F * charGap), ones, 0.0F, false);
                start += 32;
                drawColon(start, xr, 3.0F * (charScale + 1.5F * charGap));
                start += 32;
                drawDigit(start, 0.85F, xr, 4.0F * (charScale + 1.5F * charGap), tenths, 0.0F, false);
                start += 32;
            } else {
                float absVal = Math.abs(magnitude);
                int units = (int) absVal;
                int tenths = (int) (absVal * 10.0F) % 10;
                int hundredths = (int) (absVal * 100.0F) % 10;
                drawDigit(start, 0.85F, xr, 1.0F * (charScale + 1.5F * charGap), units, 0.0F, false);
                start += 32;
                drawColon(start, xr, 2.0F * (charScale + 1.5F * charGap));
                start += 32;
                drawDigit(start, 0.85F, xr, 3.0F * (charScale + 1.5F * charGap), tenths, 0.0F, false);
                start += 32;
                drawDigit(start, 0.85F, xr, 4.0F * (charScale + 1.5F * charGap), hundredths, 0.0F, false);
                start += 32;
            }
            // The closing quad is written inline rather than through a helper: main colour, scale
            // 0.85 like the other MAG glyphs, and flag 0. Its cell is 0.25–0.3125 along y and
            // 0.125–0.25 along x, the same band as the tick, bar, slash, box and colon glyphs.
            curY = 5.0F * (charScale + 1.5F * charGap);
            float acr = colorR;
            float acg = colorG;
            float acb = colorB;
            float h = charScale * 0.85F;
            vertices[start] = -h + xr;
            vertices[start + 1] = h + curY;
            vertices[start + 2] = 0.3125F;
            vertices[start + 3] = 0.125F;
            vertices[start + 4] = acr;
            vertices[start + 5] = acg;
            vertices[start + 6] = acb;
            vertices[start + 7] = 0.0F;
            vertices[start + 8] = -h + xr;
            vertices[start + 9] = -h + curY;
            vertices[start + 10] = 0.25F;
            vertices[start + 11] = 0.125F;
            vertices[start + 12] = acr;
            vertices[start + 13] = acg;
            vertices[start + 14] = acb;
            vertices[start + 15] = 0.0F;
            vertices[start + 16] = h + xr;
            vertices[start + 17] = -h + curY;
            vertices[start + 18] = 0.25F;
            vertices[start + 19] = 0.25F;
            vertices[start + 20] = acr;
            vertices[start + 21] = acg;
            vertices[start + 22] = acb;
            vertices[start + 23] = 0.0F;
            vertices[start + 24] = xr + h;
            vertices[start + 25] = curY + h;
            vertices[start + 26] = 0.3125F;
            vertices[start + 27] = 0.25F;
            vertices[start + 28] = acr;
            vertices[start + 29] = acg;
            vertices[start + 30] = acb;
            vertices[start + 31] = 0.0F;
            start += 32;
            // The DIST column moves out to x 0.5 + 3·charScale; with charScale 0.056 the two value
            // columns sit at x ≈ 0.562 and 0.668. The label DIST fills slots −7…−4, slot −3 stays
            // empty, and the six value quads take −2…3.
            xr = 0.5F + 3.0F * charScale;
            drawChar('D', start, xr, -7.0F * (charScale + 1.5F * charGap));
            start += 32;
            drawChar('I', start, xr, -6.0F * (charScale + 1.5F * charGap));
            start += 32;
            drawChar('S', start, xr, -5.0F * (charScale + 1.5F * charGap));
            start += 32;
            drawChar('T', start, xr, -4.0F * (charScale + 1.5F * charGap));
            start += 32;

            // DIST value
            if (distance < 1.0F) {
                // Every distance branch writes exactly six quads: digits plus one separator. The
                // separator shifts right as the integer part grows. Below 1 the layout is 0,
                // separator, then four decimals from truncating distance × 10, 100, 1000 and
                // 10000. Example: 0.5 shows 0 : 5 0 0 0.
                int d1 = (int) (distance * 100.0F) % 10;
                int d2 = (int) (distance * 1000.0F) % 10;
                int d3 = (int) (distance * 10000.0F) % 10;
                drawDigit(start, 0.85F, xr, -2.0F * (charScale + 1.5F * charGap), 0, 0.0F, false);
                start += 32;
                drawColon(start, xr, -1.0F * (charScale + 1.5F * charGap));
                start += 32;
                drawDigit(start, 0.85F, xr, 0.0F * (charScale + 1.5F * charGap), (int) (distance * 10.0F), 0.0F, false);
                start += 32;
                drawDigit(start, 0.85F, xr, 1.0F * (charScale + 1.5F * charGap), d1, 0.0F, false);
                start += 32;
                drawDigit(start, 0.85F, xr, 2.0F * (charScale + 1.5F * charGap), d2, 0.0F, false);
                start += 32;
                drawDigit(start, 0.85F, xr, 3.0F * (charScale + 1.5F * charGap), d3, 0.0F, false);
                start += 32;
            } else if (distance >= 1.0F && distance < 10.0F) {
                int d1 = (int) (distance * 10.0F) % 10;
                int d2 = (int) (distance * 100.0F) % 10;
                int d3 = (int) (distance * 1000.0F) % 10;
                int d4 = (int) (distance * 10000.0F) % 10;
                drawDigit(start, 0.85F, xr, -2.0F * (charScale + 1.5F * charGap), (int) distance, 0.0F, false);
                start += 32;
                drawColon(start, xr, -1.0F * (charScale + 1.5F * charGap));
                start += 32;
                drawDigit(start, 0.85F, xr, 0.0F * (charScale + 1.5F * charGap), d1, 0.0F, false);
                start += 32;
                drawDigit(start, 0.85F, xr, 1.0F * (charScale + 1.5F * charGap), d2, 0.0F, false);
                start += 32;
                drawDigit(start, 0.85F, xr, 2.0F * (charScale + 1.5F * charGap), d3, 0.0F, false);
                start += 32;
                drawDigit(start, 0.85F, xr, 3.0F * (charScale + 1.5F * charGap), d4, 0.0F, false);
                start += 32;
            } else if (distance >= 10.0F && distance < 100.0F) {
                int d1 = (int) distance / 10;
                int d2 = (int) distance % 10;
                int d3 = (int) (distance * 10.0F) % 10;
                int d4 = (int) (distance * 100.0F) % 10;
                int d5 = (int) (distance * 1000.0F) % 10;
                drawDigit(start, 0.85F, xr, -2.0F * (charScale + 1.5F * charGap), d1, 0.0F, false);
                start += 32;
                drawDigit(start, 0.85F, xr, -1.0F * (charScale + 1.5F * charGap), d2, 0.0F, false);
                start += 32;
                drawColon(start, xr, 0.0F * (charScale + 1.5F * charGap));
                start += 32;
                drawDigit(start, 0.85F, xr, 1.0F * (charScale + 1.5F * charGap), d3, 0.0F, false);
                start += 32;
                drawDigit(start, 0.85F, xr, 2.0F * (charScale + 1.5F * charGap), d4, 0.0F, false);
                start += 32;
                drawDigit(start, 0.85F, xr, 3.0F * (charScale + 1.5F * charGap), d5, 0.0F, false);
                start += 32;
            } else if (distance >= 100.0F && distance < 1000.0F) {
                int d1 = (int) distance / 100;
                int d2 = (int) (distance % 100.0F) / 10;
                int d3 = (int) distance % 10;
                int d4 = (int) (distance * 10.0F) % 10;
                int d5 = (int) (distance * 100.0F) % 10;
                drawDigit(start, 0.85F, xr, -2.0F * (charScale + 1.5F * charGap), d1, 0.0F, false);
                start += 32;
                drawDigit(start, 0.85F, xr, -1.0F * (charScale + 1.5F * charGap), d2, 0.0F, false);
                start += 32;
                drawDigit(start, 0.85F, xr, 0.0F * (charScale + 1.5F * charGap), d3, 0.0F, false);
                start += 32;
                drawColon(start, xr, 1.0F * (charScale + 1.5F * charGap));
                start += 32;
                drawDigit(start, 0.85F, xr, 2.0F * (charScale + 1.5F * charGap), d4, 0.0F, false);
                start += 32;
                drawDigit(start, 0.85F, xr, 3.0F * (charScale + 1.5F * charGap), d5, 0.0F, false);
                start += 32;
            } else {
                // From 1000 upward: four integer digits and one decimal. Example: 1234.5 shows 1 2
                // 3 4 : 5. d1 is a single digit only below 10000.
                int d1 = (int) distance / 1000;
                int d2 = (int) (distance / 100.0F) % 10;
                int d3 = (int) (distance / 10.0F) % 10;
                int d4 = (int) distance % 10;
                int d5 = (int) (distance * 10.0F) % 10;
                drawDigit(start, 0.85F, xr, -2.0F * (charScale + 1.5F * charGap), d1, 0.0F, false);
                start += 32;
                drawDigit(start, 0.85F, xr, -1.0F * (charScale + 1.5F * charGap), d2, 0.0F, false);
                start += 32;
                drawDigit(start, 0.85F, xr, 0.0F * (charScale + 1.5F * charGap), d3, 0.0F, false);
                start += 32;
                drawDigit(start, 0.85F, xr, 1.0F * (charScale + 1.5F * charGap), d4, 0.0F, false);
                start += 32;
                drawColon(start, xr, 2.0F * (charScale + 1.5F * charGap));
                start += 32;
                drawDigit(start, 0.85F, xr, 3.0F * (charScale + 1.5F * charGap), d5, 0.0F, false);
                start += 32;
            }

            // Distance unit
            int barPos;
            // Unit letters follow the value from slot 5. Type 0 gets LY unless targetName is
            // exactly SUN, type 4 gets MLY, and everything else gets AU, including type 0 with
            // SUN. targetName is the caller's name, before buildPlanetName's rename. The closing
            // digit bar goes right after the unit: slot 7 after two letters, slot 8 after three.
            if (bannerType == 0 && !targetName.equals("SUN")) {
                drawChar('L', start, xr, 5.0F * (charScale + 1.5F * charGap));
                start += 32;
                drawChar('Y', start, xr, 6.0F * (charScale + 1.5F * charGap));
                start += 32;
                barPos = 7;
            } else if (bannerType == 4) {
                drawChar('M', start, xr, 5.0F * (charScale + 1.5F * charGap));
                start += 32;
                drawChar('L', start, xr, 6.0F * (charScale + 1.5F * charGap));
                start += 32;
                drawChar('Y', start, xr, 7.0F * (charScale + 1.5F * charGap));
                start += 32;
                barPos = 8;
            } else {
                drawChar('A', start, xr, 5.0F * (charScale + 1.5F * charGap));
                start += 32;
                drawChar('U', start, xr, 6.0F * (charScale + 1.5F * charGap));
                start += 32;
                barPos = 7;
            }
            drawDigitBar(start, 0.85F, xr, barPos * (charScale + 1.5F * charGap), false);
            start += 32;

            // Clear remaining padding
            if (bannerType == 0 || bannerType == 3) {
                // Trailing clears: two quads for types 0 and 3, three for type 4 and four for type
                // 1. Type 2 and unknown types get none. These clears blank the quads that a longer
                // header written earlier may still occupy.
                for (int i = 0; i < 2; i++) { clearGlyph(start); start += 32; }
            } else if (bannerType == 4) {
                for (int i = 0; i < 3; i++) { clearGlyph(start); start += 32; }
            } else if (bannerType == 1) {
                for (int i = 0; i < 4; i++) { clearGlyph(start); start += 32; }
            }
        }
    }

    /** Collapses one quad to the origin with white vertex colour, hiding it. */
    private void clearGlyph(int offset) {
        // The quad stays in the index list. Hiding it by zero area rather than by editing indices
        // keeps the index array untouched when text length changes.
        vertices[offset] = 0.0F;      vertices[offset + 1] = 0.0F;  vertices[offset + 2] = 0.0F;  vertices[offset + 3] = 0.0F;
        vertices[offset + 4] = 1.0F;  vertices[offset + 5] = 1.0F;  vertices[offset + 6] = 1.0F;  vertices[offset + 7] = 0.0F;
        vertices[offset + 8] = 0.0F;  vertices[offset + 9] = 0.0F;  vertices[offset + 10] = 0.0F; vertices[offset + 11] = 0.0F;
        vertices[offset + 12] = 1.0F; vertices[offset + 13] = 1.0F; vertices[offset + 14] = 1.0F; vertices[offset + 15] = 0.0F;
        vertices[offset + 16] = 0.0F; vertices[offset + 17] = 0.0F; vertices[offset + 18] = 0.0F; vertices[offset + 19] = 0.0F;
        vertices[offset + 20] = 1.0F; vertices[offset + 21] = 1.0F; vertices[offset + 22] = 1.0F; vertices[offset + 23] = 0.0F;
        vertices[offset + 24] = 0.0F; vertices[offset + 25] = 0.0F; vertices[offset + 26] = 0.0F; vertices[offset + 27] = 0.0F;
        vertices[offset + 28] = 1.0F; vertices[offset + 29] = 1.0F; vertices[offset + 30] = 1.0F; vertices[offset + 31] = 0.0F;
    }

    // ------------------------------------------------------------------
    // Primitive shape drawing (writes to vertices buffer)
    // ------------------------------------------------------------------

    private void drawEastMarker(int offset, float cx, float cy, boolean alternate) {
        // Every marker helper follows the same pattern. It picks the back colour when alternate is
        // true, otherwise the main colour, then writes a 2·charScale square centred on (cx, cy)
        // with a fixed cell and flag 0. This cell is 0.3125–0.36875 along y and 0.5–0.625 along x.
        // updateHeading uses it for E, and drawCharacter for 'E'.
        float r, g, b;
        if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
        float s = charScale * 1.0F;
        // Vertices are written top-left, bottom-left, bottom-right, top-right in (x, y). The index
        // pairs (0, 1, 3) and (1, 2, 3) rely on that order to cover the square.
        vertices[offset] = -s + cx;     vertices[offset + 1] = s + cy;   vertices[offset + 2] = 0.36875F; vertices[offset + 3] = 0.5F;
        vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;        vertices[offset + 7] = 0.0F;
        vertices[offset + 8] = -s + cx; vertices[offset + 9] = -s + cy;  vertices[offset + 10] = 0.3125F; vertices[offset + 11] = 0.5F;
        vertices[offset + 12] = r;      vertices[offset + 13] = g;      vertices[offset + 14] = b;       vertices[offset + 15] = 0.0F;
        vertices[offset + 16] = s + cx; vertices[offset + 17] = -s + cy; vertices[offset + 18] = 0.3125F; vertices[offset + 19] = 0.625F;
        vertices[offset + 20] = r;      vertices[offset + 21] = g;      vertices[offset + 22] = b;       vertices[offset + 23] = 0.0F;
        vertices[offset + 24] = s + cx; vertices[offset + 25] = s + cy;  vertices[offset + 26] = 0.36875F; vertices[offset + 27] = 0.625F;
        vertices[offset + 28] = r;      vertices[offset + 29] = g;      vertices[offset + 30] = b;       vertices[offset + 31] = 0.0F;
    }

    /**
     * Cell 0.375–0.4375 along y and 0.625–0.75 along x. It serves the heading letter N and 'N' in
     * text.
     */
    private void drawNorthMarker(int offset, float cx, float cy, boolean alternate) {
        float r, g, b;
        if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
        float s = charScale * 1.0F;
        vertices[offset] = -s + cx;     vertices[offset + 1] = s + cy;   vertices[offset + 2] = 0.4375F;   vertices[offset + 3] = 0.625F;
        vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;         vertices[offset + 7] = 0.0F;
        vertices[offset + 8] = -s + cx; vertices[offset + 9] = -s + cy;  vertices[offset + 10] = 0.375F;  vertices[offset + 11] = 0.625F;
        vertices[offset + 12] = r;      vertices[offset + 13] = g;       vertices[offset + 14] = b;        vertices[offset + 15] = 0.0F;
        vertices[offset + 16] = s + cx; vertices[offset + 17] = -s + cy; vertices[offset + 18] = 0.375F;   vertices[offset + 19] = 0.75F;
        vertices[offset + 20] = r;      vertices[offset + 21] = g;       vertices[offset + 22] = b;        vertices[offset + 23] = 0.0F;
        vertices[offset + 24] = s + cx; vertices[offset + 25] = s + cy;  vertices[offset + 26] = 0.4375F;  vertices[offset + 27] = 0.75F;
        vertices[offset + 28] = r;      vertices[offset + 29] = g;       vertices[offset + 30] = b;        vertices[offset + 31] = 0.0F;
    }

    /**
     * Cell 0.125–0.1875 along y and 0.75–0.875 along x. updateHeading does not call it;
     * drawCharacter maps 'R' to it.
     */
    private void drawNorthWestMarker(int offset, float cx, float cy, boolean alternate) {
        float r, g, b;
        if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
        float s = charScale * 1.0F;
        vertices[offset] = -s + cx;     vertices[offset + 1] = s + cy;   vertices[offset + 2] = 0.1875F;  vertices[offset + 3] = 0.75F;
        vertices[offset + 4] = r;       vertices[offset + 5] = g;       vertices[offset + 6] = b;        vertices[offset + 7] = 0.0F;
        vertices[offset + 8] = -s + cx; vertices[offset + 9] = -s + cy;  vertices[offset + 10] = 0.125F;  vertices[offset + 11] = 0.75F;
        vertices[offset + 12] = r;      vertices[offset + 13] = g;      vertices[offset + 14] = b;       vertices[offset + 15] = 0.0F;
        vertices[offset + 16] = s + cx; vertices[offset + 17] = -s + cy; vertices[offset + 18] = 0.125F;  vertices[offset + 19] = 0.875F;
        vertices[offset + 20] = r;      vertices[offset + 21] = g;      vertices[offset + 22] = b;       vertices[offset + 23] = 0.0F;
        vertices[offset + 24] = s + cx; vertices[offset + 25] = s + cy;  vertices[offset + 26] = 0.1875F; vertices[offset + 27] = 0.875F;
        vertices[offset + 28] = r;      vertices[offset + 29] = g;      vertices[offset + 30] = b;       vertices[offset + 31] = 0.0F;
    }

    /**
     * Cell 0.1875–0.25 along y and 0.75–0.875 along x. It serves the heading letter S and 'S' in
     * text.
     */
    private void drawSouthMarker(int offset, float cx, float cy, boolean alternate) {
        float r, g, b;
        if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
        float s = charScale * 1.0F;
        vertices[offset] = -s + cx;     vertices[offset + 1] = s + cy;   vertices[offset + 2] = 0.25F;    vertices[offset + 3] = 0.75F;
        vertices[offset + 4] = r;       vertices[offset + 5] = g;       vertices[offset + 6] = b;        vertices[offset + 7] = 0.0F;
        vertices[offset + 8] = -s + cx; vertices[offset + 9] = -s + cy;  vertices[offset + 10] = 0.1875F; vertices[offset + 11] = 0.75F;
        vertices[offset + 12] = r;      vertices[offset + 13] = g;      vertices[offset + 14] = b;       vertices[offset + 15] = 0.0F;
        vertices[offset + 16] = s + cx; vertices[offset + 17] = -s + cy; vertices[offset + 18] = 0.1875F;  vertices[offset + 19] = 0.875F;
        vertices[offset + 20] = r;      vertices[offset + 21] = g;       vertices[offset + 22] = b;       vertices[offset + 23] = 0.0F;
        vertices[offset + 24] = s + cx; vertices[offset + 25] = s + cy;  vertices[offset + 26] = 0.25F;   vertices[offset + 27] = 0.875F;
        vertices[offset + 28] = r;      vertices[offset + 29] = g;       vertices[offset + 30] = b;        vertices[offset + 31] = 0.0F;
    }

    /**
     * Cell 0.25–0.30625 along y and 0.75–0.875 along x. It is reached only through drawCharacter,
     * for 'T'.
     */
    private void drawSouthEastMarker(int offset, float cx, float cy, boolean alternate) {
        float r, g, b;
        if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
        float s = charScale * 1.0F;
        vertices[offset] = -s + cx;     vertices[offset + 1] = s + cy;   vertices[offset + 2] = 0.30625F; vertices[offset + 3] = 0.75F;
        vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;        vertices[offset + 7] = 0.0F;
        vertices[offset + 8] = -s + cx; vertices[offset + 9] = -s + cy;  vertices[offset + 10] = 0.25F;   vertices[offset + 11] = 0.75F;
        vertices[offset + 12] = r;      vertices[offset + 13] = g;       vertices[offset + 14] = b;        vertices[offset + 15] = 0.0F;
        vertices[offset + 16] = s + cx; vertices[offset + 17] = -s + cy; vertices[offset + 18] = 0.25F;   vertices[offset + 19] = 0.875F;
        vertices[offset + 20] = r;      vertices[offset + 21] = g;       vertices[offset + 22] = b;        vertices[offset + 23] = 0.0F;
        vertices[offset + 24] = s + cx; vertices[offset + 25] = s + cy;  vertices[offset + 26] = 0.30625F; vertices[offset + 27] = 0.875F;
        vertices[offset + 28] = r;      vertices[offset + 29] = g;       vertices[offset + 30] = b;        vertices[offset + 31] = 0.0F;
    }

    /**
     * Cell 0.3125–0.375 along y and 0.75–0.875 along x. It is reached only through drawCharacter,
     * for 'U'.
     */
    private void drawSouthWestMarker(int offset, float cx, float cy, boolean alternate) {
        float r, g, b;
        if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
        float s = charScale * 1.0F;
        vertices[offset] = -s + cx;     vertices[offset + 1] = s + cy;   vertices[offset + 2] = 0.375F;   vertices[offset + 3] = 0.75F;
        vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;        vertices[offset + 7] = 0.0F;
        vertices[offset + 8] = -s + cx; vertices[offset + 9] = -s + cy;  vertices[offset + 10] = 0.3125F; vertices[offset + 11] = 0.75F;
        vertices[offset + 12] = r;      vertices[offset + 13] = g;       vertices[offset + 14] = b;        vertices[offset + 15] = 0.0F;
        vertices[offset + 16] = s + cx; vertices[offset + 17] = -s + cy; vertices[offset + 18] = 0.3125F;  vertices[offset + 19] = 0.875F;
        vertices[offset + 20] = r;      vertices[offset + 21] = g;       vertices[offset + 22] = b;        vertices[offset + 23] = 0.0F;
        vertices[offset + 24] = s + cx; vertices[offset + 25] = s + cy;  vertices[offset + 26] = 0.375F;   vertices[offset + 27] = 0.875F;
        vertices[offset + 28] = r;      vertices[offset + 29] = g;       vertices[offset + 30] = b;        vertices[offset + 31] = 0.0F;
    }

    /**
     * Cell 0.375–0.4375 along y and 0.75–0.875 along x. It is reached only through drawCharacter,
     * for 'V'.
     */
    private void drawNorthEastMarker(int offset, float cx, float cy, boolean alternate) {
        float r, g, b;
        if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
        float s = charScale * 1.0F;
        vertices[offset] = -s + cx;     vertices[offset + 1] = s + cy;   vertices[offset + 2] = 0.4375F;  vertices[offset + 3] = 0.75F;
        vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;        vertices[offset + 7] = 0.0F;
        vertices[offset + 8] = -s + cx; vertices[offset + 9] = -s + cy;  vertices[offset + 10] = 0.375F; vertices[offset + 11] = 0.75F;
        vertices[offset + 12] = r;      vertices[offset + 13] = g;      vertices[offset + 14] = b;       vertices[offset + 15] = 0.0F;
        vertices[offset + 16] = s + cx; vertices[offset + 17] = -s + cy; vertices[offset + 18] = 0.375F;  vertices[offset + 19] = 0.875F;
        vertices[offset + 20] = r;      vertices[offset + 21] = g;      vertices[offset + 22] = b;       vertices[offset + 23] = 0.0F;
        vertices[offset + 24] = s + cx; vertices[offset + 25] = s + cy;  vertices[offset + 26] = 0.4375F; vertices[offset + 27] = 0.875F;
        vertices[offset + 28] = r;      vertices[offset + 29] = g;      vertices[offset + 30] = b;       vertices[offset + 31] = 0.0F;
    }

    /**
     * Cell 0.4375–0.515625 along y, wider than the 0.0625 column step, and 0.75–0.875 along x. It
     * serves the heading letter W and 'W' in text.
     */
    private void drawWestMarker(int offset, float cx, float cy, boolean alternate) {
        float r, g, b;
        if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
        float s = charScale * 1.0F;
        vertices[offset] = -s + cx;     vertices[offset + 1] = s + cy;   vertices[offset + 2] = 0.515625F; vertices[offset + 3] = 0.75F;
        vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;        vertices[offset + 7] = 0.0F;
        vertices[offset + 8] = -s + cx; vertices[offset + 9] = -s + cy;  vertices[offset + 10] = 0.4375F;  vertices[offset + 11] = 0.75F;
        vertices[offset + 12] = r;      vertices[offset + 13] = g;       vertices[offset + 14] = b;        vertices[offset + 15] = 0.0F;
        vertices[offset + 16] = s + cx; vertices[offset + 17] = -s + cy; vertices[offset + 18] = 0.4375F; vertices[offset + 19] = 0.875F;
        vertices[offset + 20] = r;      vertices[offset + 21] = g;       vertices[offset + 22] = b;        vertices[offset + 23] = 0.0F;
        vertices[offset + 24] = s + cx; vertices[offset + 25] = s + cy;  vertices[offset + 26] = 0.515625F; vertices[offset + 27] = 0.875F;
        vertices[offset + 28] = r;      vertices[offset + 29] = g;       vertices[offset + 30] = b;         vertices[offset + 31] = 0.0F;
    }

    /**
     * Cell 0–0.0625 along y and 0.875–1.0 along x, the last band. drawCharacter maps 'X' to it.
     */
    private void drawUpMarker(int offset, float cx, float cy, boolean alternate) {
        float r, g, b;
        if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
        float s = charScale * 1.0F;
        vertices[offset] = -s + cx;     vertices[offset + 1] = s + cy;   vertices[offset + 2] = 0.0625F;  vertices[offset + 3] = 0.875F;
        vertices[offset + 4] = r;       vertices[offset + 5] = g;       vertices[offset + 6] = b;        vertices[offset + 7] = 0.0F;
        vertices[offset + 8] = -s + cx; vertices[offset + 9] = -s + cy;  vertices[offset + 10] = 0.0F;    vertices[offset + 11] = 0.875F;
        vertices[offset + 12] = r;      vertices[offset + 13] = g;      vertices[offset + 14] = b;       vertices[offset + 15] = 0.0F;
        vertices[offset + 16] = s + cx; vertices[offset + 17] = -s + cy; vertices[offset + 18] = 0.0F;    vertices[offset + 19] = 1.0F;
        vertices[offset + 20] = r;      vertices[offset + 21] = g;      vertices[offset + 22] = b;       vertices[offset + 23] = 0.0F;
        vertices[offset + 24] = s + cx; vertices[offset + 25] = s + cy;  vertices[offset + 26] = 0.0625F; vertices[offset + 27] = 1.0F;
        vertices[offset + 28] = r;      vertices[offset + 29] = g;      vertices[offset + 30] = b;       vertices[offset + 31] = 0.0F;
    }

    /**
     * Cell 0.0625–0.125 along y in the last band. drawCharacter maps 'Y' to it.
     */
    private void drawDownMarker(int offset, float cx, float cy, boolean alternate) {
        float r, g, b;
        if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
        float s = charScale * 1.0F;
        vertices[offset] = -s + cx;     vertices[offset + 1] = s + cy;   vertices[offset + 2] = 0.125F;   vertices[offset + 3] = 0.875F;
        vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;        vertices[offset + 7] = 0.0F;
        vertices[offset + 8] = -s + cx; vertices[offset + 9] = -s + cy;  vertices[offset + 10] = 0.0625F; vertices[offset + 11] = 0.875F;
        vertices[offset + 12] = r;      vertices[offset + 13] = g;       vertices[offset + 14] = b;        vertices[offset + 15] = 0.0F;
        vertices[offset + 16] = s + cx; vertices[offset + 17] = -s + cy; vertices[offset + 18] = 0.0625F; vertices[offset + 19] = 1.0F;
        vertices[offset + 20] = r;      vertices[offset + 21] = g;       vertices[offset + 22] = b;        vertices[offset + 23] = 0.0F;
        vertices[offset + 24] = s + cx; vertices[offset + 25] = s + cy;  vertices[offset + 26] = 0.125F;  vertices[offset + 27] = 1.0F;
        vertices[offset + 28] = r;      vertices[offset + 29] = g;       vertices[offset + 30] = b;        vertices[offset + 31] = 0.0F;
    }

    /**
     * Cell 0.125–0.1875 along y in the last band. drawCharacter maps 'Z' to it.
     */
    private void drawLeftMarker(int offset, float cx, float cy, boolean alternate) {
        float r, g, b;
        if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
        float s = charScale * 1.0F;
        vertices[offset] = -s + cx;     vertices[offset + 1] = s + cy;   vertices[offset + 2] = 0.1875F;  vertices[offset + 3] = 0.875F;
        vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;        vertices[offset + 7] = 0.0F;
        vertices[offset + 8] = -s + cx; vertices[offset + 9] = -s + cy;  vertices[offset + 10] = 0.125F;  vertices[offset + 11] = 0.875F;
        vertices[offset + 12] = r;      vertices[offset + 13] = g;      vertices[offset + 14] = b;       vertices[offset + 15] = 0.0F;
        vertices[offset + 16] = s + cx; vertices[offset + 17] = -s + cy; vertices[offset + 18] = 0.125F;  vertices[offset + 19] = 1.0F;
        vertices[offset + 20] = r;      vertices[offset + 21] = g;      vertices[offset + 22] = b;       vertices[offset + 23] = 0.0F;
        vertices[offset + 24] = s + cx; vertices[offset + 25] = s + cy;  vertices[offset + 26] = 0.1875F; vertices[offset + 27] = 1.0F;
        vertices[offset + 28] = r;      vertices[offset + 29] = g;      vertices[offset + 30] = b;       vertices[offset + 31] = 0.0F;
    }

    /**
     * Unlike the markers, the size is charScale × scaleMul: the banner passes 0.85 to match its
     * other glyphs, and '(' in text passes 1. The cell is 0–0.05 along y and 0.125–0.25 along x.
     */
    private void drawTickMark(int offset, float scaleMul, float cx, float cy, boolean alternate) {
        float r, g, b;
        if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
        float s = charScale * scaleMul;
        vertices[offset] = -s + cx;      vertices[offset + 1] = s + cy;   vertices[offset + 2] = 0.05F;   vertices[offset + 3] = 0.125F;
        vertices[offset + 4] = r;        vertices[offset + 5] = g;        vertices[offset + 6] = b;        vertices[offset + 7] = 0.0F;
        vertices[offset + 8] = -s + cx;  vertices[offset + 9] = -s + cy;  vertices[offset + 10] = 0.0F;   vertices[offset + 11] = 0.125F;
        vertices[offset + 12] = r;       vertices[offset + 13] = g;      vertices[offset + 14] = b;       vertices[offset + 15] = 0.0F;
        vertices[offset + 16] = s + cx;  vertices[offset + 17] = -s + cy; vertices[offset + 18] = 0.0F;   vertices[offset + 19] = 0.25F;
        vertices[offset + 20] = r;       vertices[offset + 21] = g;      vertices[offset + 22] = b;       vertices[offset + 23] = 0.0F;
        vertices[offset + 24] = s + cx;  vertices[offset + 25] = s + cy;  vertices[offset + 26] = 0.05F;  vertices[offset + 27] = 0.25F;
        vertices[offset + 28] = r;       vertices[offset + 29] = g;      vertices[offset + 30] = b;       vertices[offset + 31] = 0.0F;
    }

    /**
     * Scaled the same way as drawTickMark, with cell 0.0625–0.125 along y and 0.125–0.25 along x.
     * It closes every banner header and unit row and serves ')' in text.
     */
    private void drawDigitBar(int offset, float scaleMul, float cx, float cy, boolean alternate) {
        float r, g, b;
        if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
        float s = charScale * scaleMul;
        vertices[offset] = -s + cx;      vertices[offset + 1] = s + cy;   vertices[offset + 2] = 0.125F;  vertices[offset + 3] = 0.125F;
        vertices[offset + 4] = r;        vertices[offset + 5] = g;        vertices[offset + 6] = b;        vertices[offset + 7] = 0.0F;
        vertices[offset + 8] = -s + cx;  vertices[offset + 9] = -s + cy;  vertices[offset + 10] = 0.0625F; vertices[offset + 11] = 0.125F;
        vertices[offset + 12] = r;       vertices[offset + 13] = g;      vertices[offset + 14] = b;       vertices[offset + 15] = 0.0F;
        vertices[offset + 16] = s + cx;  vertices[offset + 17] = -s + cy; vertices[offset + 18] = 0.0625F; vertices[offset + 19] = 0.25F;
        vertices[offset + 20] = r;       vertices[offset + 21] = g;      vertices[offset + 22] = b;       vertices[offset + 23] = 0.0F;
        vertices[offset + 24] = s + cx;  vertices[offset + 25] = s + cy;  vertices[offset + 26] = 0.125F;  vertices[offset + 27] = 0.25F;
        vertices[offset + 28] = r;       vertices[offset + 29] = g;      vertices[offset + 30] = b;       vertices[offset + 31] = 0.0F;
    }

    /**
     * The cx argument is added to y, and x is fixed at 0, matching the date row. The frame is
     * always full size, in the main colour, with flag 1. Only the full date draw calls it, for the
     * separators after the hour and minute.
     */
    private void drawFrame(int offset, float cx) {
        float r = colorR, g = colorG, b = colorB;
        vertices[offset] = -charScale + 0.0F;     vertices[offset + 1] = charScale + cx;   vertices[offset + 2] = 0.1625F;  vertices[offset + 3] = 0.375F;
        vertices[offset + 4] = r;                  vertices[offset + 5] = g;               vertices[offset + 6] = b;         vertices[offset + 7] = 1.0F;
        vertices[offset + 8] = -charScale + 0.0F;  vertices[offset + 9] = -charScale + cx; vertices[offset + 10] = 0.125F;  vertices[offset + 11] = 0.375F;
        vertices[offset + 12] = r;                  vertices[offset + 13] = g;              vertices[offset + 14] = b;         vertices[offset + 15] = 1.0F;
        vertices[offset + 16] = charScale + 0.0F;  vertices[offset + 17] = -charScale + cx; vertices[offset + 18] = 0.125F; vertices[offset + 19] = 0.5F;
        vertices[offset + 20] = r;                  vertices[offset + 21] = g;              vertices[offset + 22] = b;         vertices[offset + 23] = 1.0F;
        vertices[offset + 24] = charScale + 0.0F;  vertices[offset + 25] = charScale + cx;  vertices[offset + 26] = 0.1625F; vertices[offset + 27] = 0.5F;
        vertices[offset + 28] = r;                  vertices[offset + 29] = g;              vertices[offset + 30] = b;         vertices[offset + 31] = 1.0F;
    }

    /**
     * Fixed at scale 0.85, in the main colour, with flag 0. The banner uses it as the separator
     * between integer and fractional digits. Its cell is 0.375–0.4125 along y.
     */
    private void drawColon(int offset, float cx, float cy) {
        float r = colorR, g = colorG, b = colorB;
        float s = charScale * 0.85F;
        vertices[offset] = -s + cx;     vertices[offset + 1] = s + cy;   vertices[offset + 2] = 0.4125F;  vertices[offset + 3] = 0.125F;
        vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;         vertices[offset + 7] = 0.0F;
        vertices[offset + 8] = -s + cx; vertices[offset + 9] = -s + cy;  vertices[offset + 10] = 0.375F;  vertices[offset + 11] = 0.125F;
        vertices[offset + 12] = r;      vertices[offset + 13] = g;      vertices[offset + 14] = b;       vertices[offset + 15] = 0.0F;
        vertices[offset + 16] = s + cx; vertices[offset + 17] = -s + cy; vertices[offset + 18] = 0.375F;  vertices[offset + 19] = 0.25F;
        vertices[offset + 20] = r;      vertices[offset + 21] = g;      vertices[offset + 22] = b;       vertices[offset + 23] = 0.0F;
        vertices[offset + 24] = s + cx; vertices[offset + 25] = s + cy;  vertices[offset + 26] = 0.4125F; vertices[offset + 27] = 0.25F;
        vertices[offset + 28] = r;      vertices[offset + 29] = g;      vertices[offset + 30] = b;       vertices[offset + 31] = 0.0F;
    }

    /**
     * highlight goes into float 7: the date row passes 1, and the tilt and magnitude signs pass 0.
     * The cell is 0.3125–0.3625 along y and 0.125–0.25 along x.
     */
    private void drawBoxGlyph(int offset, float baseScale, float cx, float cy, float highlight, boolean alternate) {
        float r, g, b;
        if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
        float s = charScale * baseScale;
        vertices[offset] = -s + cx;     vertices[offset + 1] = s + cy;   vertices[offset + 2] = 0.3625F;  vertices[offset + 3] = 0.125F;
        vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;        vertices[offset + 7] = highlight;
        vertices[offset + 8] = -s + cx; vertices[offset + 9] = -s + cy;  vertices[offset + 10] = 0.3125F; vertices[offset + 11] = 0.125F;
        vertices[offset + 12] = r;      vertices[offset + 13] = g;      vertices[offset + 14] = b;       vertices[offset + 15] = highlight;
        vertices[offset + 16] = s + cx; vertices[offset + 17] = -s + cy; vertices[offset + 18] = 0.3125F; vertices[offset + 19] = 0.25F;
        vertices[offset + 20] = r;      vertices[offset + 21] = g;      vertices[offset + 22] = b;       vertices[offset + 23] = highlight;
        vertices[offset + 24] = s + cx; vertices[offset + 25] = s + cy;  vertices[offset + 26] = 0.3625F; vertices[offset + 27] = 0.25F;
        vertices[offset + 28] = r;      vertices[offset + 29] = g;      vertices[offset + 30] = b;       vertices[offset + 31] = highlight;
    }

    /**
     * The flag is always 0. The cell is 0.1875–0.25 along y and 0.125–0.25 along x. The slash
     * appears for a tilt of 0 or below and for positive magnitudes.
     */
    private void drawSlash(int offset, float baseScale, float cx, float cy, boolean alternate) {
        float r, g, b;
        if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
        float s = charScale * baseScale;
        vertices[offset] = -s + cx;     vertices[offset + 1] = s + cy;   vertices[offset + 2] = 0.25F;    vertices[offset + 3] = 0.125F;
        vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;        vertices[offset + 7] = 0.0F;
        vertices[offset + 8] = -s + cx; vertices[offset + 9] = -s + cy;  vertices[offset + 10] = 0.1875F; vertices[offset + 11] = 0.125F;
        vertices[offset + 12] = r;      vertices[offset + 13] = g;      vertices[offset + 14] = b;       vertices[offset + 15] = 0.0F;
        vertices[offset + 16] = s + cx; vertices[offset + 17] = -s + cy; vertices[offset + 18] = 0.1875F;  vertices[offset + 19] = 0.25F;
        vertices[offset + 20] = r;      vertices[offset + 21] = g;      vertices[offset + 22] = b;       vertices[offset + 23] = 0.0F;
        vertices[offset + 24] = s + cx; vertices[offset + 25] = s + cy;  vertices[offset + 26] = 0.25F;   vertices[offset + 27] = 0.25F;
        vertices[offset + 28] = r;      vertices[offset + 29] = g;      vertices[offset + 30] = b;       vertices[offset + 31] = 0.0F;
    }

    /**
     * Picks the digit's cell. Digits 0–7 use band 0.25–0.375 along x, at column digit × 0.0625
     * along y; 8 and 9 use the next band, 0.375–0.5, in its first two columns. Example 3: v =
     * 0.25, so the cell runs 0.1875–0.25 along y and 0.25–0.375 along x.
     */
    private void drawDigit(int offset, float baseScale, float cx, float cy, int digit, float highlight, boolean alternate) {
        float r, g, b;
        if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
        float s = charScale * baseScale;
        float v, vhi;
        // Values of 9 and above share the 9 cell, and negative values take the first branch, so
        // only 0–9 map to their own glyph.
        if (digit < 8) {
            v = 0.0625F * (float) (digit + 1);
            vhi = 0.25F;
        } else if (digit == 8) {
            v = 0.0625F;
            vhi = 0.375F;
        } else { // 9 and above
            v = 0.125F;
            vhi = 0.375F;
        }
        float sz = s;
        vertices[offset] = -sz + cx;     vertices[offset + 1] = sz + cy;   vertices[offset + 2] = v;       vertices[offset + 3] = vhi;
        vertices[offset + 4] = r;        vertices[offset + 5] = g;        vertices[offset + 6] = b;        vertices[offset + 7] = highlight;
        vertices[offset + 8] = -sz + cx; vertices[offset + 9] = -sz + cy; vertices[offset + 10] = v - 0.0625F; vertices[offset + 11] = vhi;
        vertices[offset + 12] = r;       vertices[offset + 13] = g;      vertices[offset + 14] = b;       vertices[offset + 15] = highlight;
        vertices[offset + 16] = sz + cx; vertices[offset + 17] = -sz + cy; vertices[offset + 18] = v - 0.0625F; vertices[offset + 19] = vhi + 0.125F;
        vertices[offset + 20] = r;       vertices[offset + 21] = g;      vertices[offset + 22] = b;       vertices[offset + 23] = highlight;
        vertices[offset + 24] = sz + cx; vertices[offset + 25] = sz + cy; vertices[offset + 26] = v;       vertices[offset + 27] = vhi + 0.125F;
        vertices[offset + 28] = r;       vertices[offset + 29] = g;      vertices[offset + 30] = b;       vertices[offset + 31] = highlight;
    }

    // ------------------------------------------------------------------
    // Character selection for subtitle / planet name text rendering
    // ------------------------------------------------------------------

    private void drawChar(char c, int offset, float cx, float cy) {
        // Shorthand for the main colour. The banner and planet name use it, while the subtitle
        // calls drawCharacter with alternate true.
        drawCharacter(c, offset, cx, cy, false);
    }

    /**
     * Covers only the digits, '(' and ')', and upper-case A–Z. Every other char clears the quad,
     * so its slot stays blank. Letters without their own helper are inlined with the same square,
     * the same colour rule and flag 0. E, N and R–Z go to the marker helpers by the mapping below.
     */
    private void drawCharacter(char c, int offset, float cx, float cy, boolean alternate) {
        switch (c) {
            // Digit characters map to the same cells as numeric values, always at scale 1 and flag
            // 0.
            case '0': drawDigit(offset, 1.0F, cx, cy, 0, 0.0F, alternate); break;
            case '1': drawDigit(offset, 1.0F, cx, cy, 1, 0.0F, alternate); break;
            case '2': drawDigit(offset, 1.0F, cx, cy, 2, 0.0F, alternate); break;
            case '3': drawDigit(offset, 1.0F, cx, cy, 3, 0.0F, alternate); break;
            case '4': drawDigit(offset, 1.0F, cx, cy, 4, 0.0F, alternate); break;
            case '5': drawDigit(offset, 1.0F, cx, cy, 5, 0.0F, alternate); break;
            case '6': drawDigit(offset, 1.0F, cx, cy, 6, 0.0F, alternate); break;
            case '7': drawDigit(offset, 1.0F, cx, cy, 7, 0.0F, alternate); break;
            case '8': drawDigit(offset, 1.0F, cx, cy, 8, 0.0F, alternate); break;
            case '9': drawDigit(offset, 1.0F, cx, cy, 9, 0.0F, alternate); break;
            case '(': drawTickMark(offset, 1.0F, cx, cy, alternate); break;
            case ')': drawDigitBar(offset, 1.0F, cx, cy, alternate); break;
            case 'E': drawEastMarker(offset, cx, cy, alternate); break;
            // Letter cells step through the grid in alphabet order, 0.0625 per column along y.
            // Band 0.5–0.625 along x holds A–G in columns 1–7, with E via drawEastMarker. Band
            // 0.625–0.75 holds H–O, band 0.75–0.875 holds P–W, and band 0.875–1.0 holds X–Z.
            case 'A': {
                float r, g, b;
                if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
                float h = charScale * 1.0F;
                vertices[offset] = -h + cx;     vertices[offset + 1] = h + cy;   vertices[offset + 2] = 0.125F; vertices[offset + 3] = 0.5F;
                vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;     vertices[offset + 7] = 0.0F;
                vertices[offset + 8] = -h + cx; vertices[offset + 9] = -h + cy;  vertices[offset + 10] = 0.0625F; vertices[offset + 11] = 0.5F;
                vertices[offset + 12] = r;      vertices[offset + 13] = g;      vertices[offset + 14] = b;    vertices[offset + 15] = 0.0F;
                vertices[offset + 16] = h + cx; vertices[offset + 17] = -h + cy; vertices[offset + 18] = 0.0625F; vertices[offset + 19] = 0.625F;
                vertices[offset + 20] = r;      vertices[offset + 21] = g;      vertices[offset + 22] = b;    vertices[offset + 23] = 0.0F;
                vertices[offset + 24] = h + cx; vertices[offset + 25] = h + cy;  vertices[offset + 26] = 0.125F; vertices[offset + 27] = 0.625F;
                vertices[offset + 28] = r;      vertices[offset + 29] = g;      vertices[offset + 30] = b;    vertices[offset + 31] = 0.0F;
                break;
            }
            case 'B': {
                float r, g, b;
                if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
                float h = charScale * 1.0F;
                vertices[offset] = -h + cx;     vertices[offset + 1] = h + cy;   vertices[offset + 2] = 0.1875F; vertices[offset + 3] = 0.5F;
                vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;     vertices[offset + 7] = 0.0F;
                vertices[offset + 8] = -h + cx; vertices[offset + 9] = -h + cy;  vertices[offset + 10] = 0.125F; vertices[offset + 11] = 0.5F;
                vertices[offset + 12] = r;      vertices[offset + 13] = g;       vertices[offset + 14] = b;    vertices[offset + 15] = 0.0F;
                vertices[offset + 16] = h + cx; vertices[offset + 17] = -h + cy; vertices[offset + 18] = 0.125F; vertices[offset + 19] = 0.625F;
                vertices[offset + 20] = r;      vertices[offset + 21] = g;      vertices[offset + 22] = b;    vertices[offset + 23] = 0.0F;
                vertices[offset + 24] = h + cx; vertices[offset + 25] = h + cy;  vertices[offset + 26] = 0.1875F; vertices[offset + 27] = 0.625F;
                vertices[offset + 28] = r;      vertices[offset + 29] = g;      vertices[offset + 30] = b;    vertices[offset + 31] = 0.0F;
                break;
            }
            case 'C': {
                float r, g, b;
                if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
                float h = charScale * 1.0F;
                vertices[offset] = -h + cx;     vertices[offset + 1] = h + cy;   vertices[offset + 2] = 0.25F; vertices[offset + 3] = 0.5F;
                vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;    vertices[offset + 7] = 0.0F;
                vertices[offset + 8] = -h + cx; vertices[offset + 9] = -h + cy;  vertices[offset + 10] = 0.1875F; vertices[offset + 11] = 0.5F;
                vertices[offset + 12] = r;      vertices[offset + 13] = g;       vertices[offset + 14] = b;    vertices[offset + 15] = 0.0F;
                vertices[offset + 16] = h + cx; vertices[offset + 17] = -h + cy; vertices[offset + 18] = 0.1875F; vertices[offset + 19] = 0.625F;
                vertices[offset + 20] = r;      vertices[offset + 21] = g;      vertices[offset + 22] = b;    vertices[offset + 23] = 0.0F;
                vertices[offset + 24] = h + cx; vertices[offset + 25] = h + cy;  vertices[offset + 26] = 0.25F; vertices[offset + 27] = 0.625F;
                vertices[offset + 28] = r;      vertices[offset + 29] = g;      vertices[offset + 30] = b;    vertices[offset + 31] = 0.0F;
                break;
            }
            case 'D': {
                float r, g, b;
                if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
                float h = charScale * 1.0F;
                vertices[offset] = -h + cx;     vertices[offset + 1] = h + cy;   vertices[offset + 2] = 0.31875F; vertices[offset + 3] = 0.5F;
                vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;     vertices[offset + 7] = 0.0F;
                vertices[offset + 8] = -h + cx; vertices[offset + 9] = -h + cy;  vertices[offset + 10] = 0.25F; vertices[offset + 11] = 0.5F;
                vertices[offset + 12] = r;      vertices[offset + 13] = g;       vertices[offset + 14] = b;    vertices[offset + 15] = 0.0F;
                vertices[offset + 16] = h + cx; vertices[offset + 17] = -h + cy; vertices[offset + 18] = 0.25F; vertices[offset + 19] = 0.625F;
                vertices[offset + 20] = r;      vertices[offset + 21] = g;      vertices[offset + 22] = b;    vertices[offset + 23] = 0.0F;
                vertices[offset + 24] = h + cx; vertices[offset + 25] = h + cy;  vertices[offset + 26] = 0.31875F; vertices[offset + 27] = 0.625F;
                vertices[offset + 28] = r;      vertices[offset + 29] = g;      vertices[offset + 30] = b;    vertices[offset + 31] = 0.0F;
                break;
            }
            case 'F': {
                float r, g, b;
                if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
                float h = charScale * 1.0F;
                vertices[offset] = -h + cx;     vertices[offset + 1] = h + cy;   vertices[offset + 2] = 0.4375F;  vertices[offset + 3] = 0.5F;
                vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;        vertices[offset + 7] = 0.0F;
                vertices[offset + 8] = -h + cx; vertices[offset + 9] = -h + cy;  vertices[offset + 10] = 0.375F;  vertices[offset + 11] = 0.5F;
                vertices[offset + 12] = r;      vertices[offset + 13] = g;       vertices[offset + 14] = b;       vertices[offset + 15] = 0.0F;
                vertices[offset + 16] = h + cx; vertices[offset + 17] = -h + cy; vertices[offset + 18] = 0.375F; vertices[offset + 19] = 0.625F;
                vertices[offset + 20] = r;      vertices[offset + 21] = g;      vertices[offset + 22] = b;      vertices[offset + 23] = 0.0F;
                vertices[offset + 24] = h + cx; vertices[offset + 25] = h + cy;  vertices[offset + 26] = 0.4375F; vertices[offset + 27] = 0.625F;
                vertices[offset + 28] = r;      vertices[offset + 29] = g;      vertices[offset + 30] = b;      vertices[offset + 31] = 0.0F;
                break;
            }
            case 'G': {
                float r, g, b;
                if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
                float h = charScale * 1.0F;
                vertices[offset] = -h + cx;     vertices[offset + 1] = h + cy;   vertices[offset + 2] = 0.5F;    vertices[offset + 3] = 0.5F;
                vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;        vertices[offset + 7] = 0.0F;
                vertices[offset + 8] = -h + cx; vertices[offset + 9] = -h + cy;  vertices[offset + 10] = 0.4375F; vertices[offset + 11] = 0.5F;
                vertices[offset + 12] = r;      vertices[offset + 13] = g;       vertices[offset + 14] = b;       vertices[offset + 15] = 0.0F;
                vertices[offset + 16] = h + cx; vertices[offset + 17] = -h + cy; vertices[offset + 18] = 0.4375F; vertices[offset + 19] = 0.625F;
                vertices[offset + 20] = r;      vertices[offset + 21] = g;      vertices[offset + 22] = b;      vertices[offset + 23] = 0.0F;
                vertices[offset + 24] = h + cx; vertices[offset + 25] = h + cy;  vertices[offset + 26] = 0.5F;    vertices[offset + 27] = 0.625F;
                vertices[offset + 28] = r;      vertices[offset + 29] = g;      vertices[offset + 30] = b;      vertices[offset + 31] = 0.0F;
                break;
            }
            case 'H': {
                float r, g, b;
                if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
                float h = charScale * 1.0F;
                vertices[offset] = -h + cx;     vertices[offset + 1] = h + cy;   vertices[offset + 2] = 0.0625F;  vertices[offset + 3] = 0.625F;
                vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;        vertices[offset + 7] = 0.0F;
                vertices[offset + 8] = -h + cx; vertices[offset + 9] = -h + cy;  vertices[offset + 10] = 0.0F;   vertices[offset + 11] = 0.625F;
                vertices[offset + 12] = r;      vertices[offset + 13] = g;       vertices[offset + 14] = b;       vertices[offset + 15] = 0.0F;
                vertices[offset + 16] = h + cx; vertices[offset + 17] = -h + cy; vertices[offset + 18] = 0.0F;   vertices[offset + 19] = 0.75F;
                vertices[offset + 20] = r;      vertices[offset + 21] = g;      vertices[offset + 22] = b;      vertices[offset + 23] = 0.0F;
                vertices[offset + 24] = h + cx; vertices[offset + 25] = h + cy;  vertices[offset + 26] = 0.0625F; vertices[offset + 27] = 0.75F;
                vertices[offset + 28] = r;      vertices[offset + 29] = g;      vertices[offset + 30] = b;      vertices[offset + 31] = 0.0F;
                break;
            }
            case 'I': {
                float r, g, b;
                if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
                float h = charScale * 1.0F;
                vertices[offset] = -h + cx;     vertices[offset + 1] = h + cy;   vertices[offset + 2] = 0.10625F; vertices[offset + 3] = 0.625F;
                vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;      vertices[offset + 7] = 0.0F;
                vertices[offset + 8] = -h + cx; vertices[offset + 9] = -h + cy;  vertices[offset + 10] = 0.0625F; vertices[offset + 11] = 0.625F;
                vertices[offset + 12] = r;      vertices[offset + 13] = g;       vertices[offset + 14] = b;     vertices[offset + 15] = 0.0F;
                vertices[offset + 16] = h + cx; vertices[offset + 17] = -h + cy; vertices[offset + 18] = 0.0625F; vertices[offset + 19] = 0.75F;
                vertices[offset + 20] = r;      vertices[offset + 21] = g;      vertices[offset + 22] = b;    vertices[offset + 23] = 0.0F;
                vertices[offset + 24] = h + cx; vertices[offset + 25] = h + cy;  vertices[offset + 26] = 0.10625F; vertices[offset + 27] = 0.75F;
                vertices[offset + 28] = r;      vertices[offset + 29] = g;      vertices[offset + 30] = b;    vertices[offset + 31] = 0.0F;
                break;
            }
            case 'J': {
                float r, g, b;
                if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
                float h = charScale * 1.0F;
                vertices[offset] = -h + cx;     vertices[offset + 1] = h + cy;   vertices[offset + 2] = 0.18125F; vertices[offset + 3] = 0.625F;
                vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;      vertices[offset + 7] = 0.0F;
                vertices[offset + 8] = -h + cx; vertices[offset + 9] = -h + cy;  vertices[offset + 10] = 0.125F; vertices[offset + 11] = 0.625F;
                vertices[offset + 12] = r;      vertices[offset + 13] = g;       vertices[offset + 14] = b;    vertices[offset + 15] = 0.0F;
                vertices[offset + 16] = h + cx; vertices[offset + 17] = -h + cy; vertices[offset + 18] = 0.125F; vertices[offset + 19] = 0.75F;
                vertices[offset + 20] = r;      vertices[offset + 21] = g;      vertices[offset + 22] = b;    vertices[offset + 23] = 0.0F;
                vertices[offset + 24] = h + cx; vertices[offset + 25] = h + cy;  vertices[offset + 26] = 0.18125F; vertices[offset + 27] = 0.75F;
                vertices[offset + 28] = r;      vertices[offset + 29] = g;      vertices[offset + 30] = b;    vertices[offset + 31] = 0.0F;
                break;
            }
            case 'K': {
                float r, g, b;
                if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
                float h = charScale * 1.0F;
                vertices[offset] = -h + cx;     vertices[offset + 1] = h + cy;   vertices[offset + 2] = 0.25F;  vertices[offset + 3] = 0.625F;
                vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;       vertices[offset + 7] = 0.0F;
                vertices[offset + 8] = -h + cx; vertices[offset + 9] = -h + cy;  vertices[offset + 10] = 0.1875F; vertices[offset + 11] = 0.625F;
                vertices[offset + 12] = r;      vertices[offset + 13] = g;       vertices[offset + 14] = b;      vertices[offset + 15] = 0.0F;
                vertices[offset + 16] = h + cx; vertices[offset + 17] = -h + cy; vertices[offset + 18] = 0.1875F; vertices[offset + 19] = 0.75F;
                vertices[offset + 20] = r;      vertices[offset + 21] = g;      vertices[offset + 22] = b;      vertices[offset + 23] = 0.0F;
                vertices[offset + 24] = h + cx; vertices[offset + 25] = h + cy;  vertices[offset + 26] = 0.25F;  vertices[offset + 27] = 0.75F;
                vertices[offset + 28] = r;      vertices[offset + 29] = g;      vertices[offset + 30] = b;      vertices[offset + 31] = 0.0F;
                break;
            }
            case 'L': {
                float r, g, b;
                if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
                float h = charScale * 1.0F;
                vertices[offset] = -h + cx;     vertices[offset + 1] = h + cy;   vertices[offset + 2] = 0.30625F; vertices[offset + 3] = 0.625F;
                vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;      vertices[offset + 7] = 0.0F;
                vertices[offset + 8] = -h + cx; vertices[offset + 9] = -h + cy;  vertices[offset + 10] = 0.25F; vertices[offset + 11] = 0.625F;
                vertices[offset + 12] = r;      vertices[offset + 13] = g;       vertices[offset + 14] = b;     vertices[offset + 15] = 0.0F;
                vertices[offset + 16] = h + cx; vertices[offset + 17] = -h + cy; vertices[offset + 18] = 0.25F; vertices[offset + 19] = 0.75F;
                vertices[offset + 20] = r;      vertices[offset + 21] = g;      vertices[offset + 22] = b;    vertices[offset + 23] = 0.0F;
                vertices[offset + 24] = h + cx; vertices[offset + 25] = h + cy;  vertices[offset + 26] = 0.30625F; vertices[offset + 27] = 0.75F;
                vertices[offset + 28] = r;      vertices[offset + 29] = g;      vertices[offset + 30] = b;    vertices[offset + 31] = 0.0F;
                break;
            }
            case 'M': {
                float r, g, b;
                if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
                float h = charScale * 1.0F;
                vertices[offset] = -h + cx;     vertices[offset + 1] = h + cy;   vertices[offset + 2] = 0.38125F; vertices[offset + 3] = 0.625F;
                vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;      vertices[offset + 7] = 0.0F;
                vertices[offset + 8] = -h + cx; vertices[offset + 9] = -h + cy;  vertices[offset + 10] = 0.3125F; vertices[offset + 11] = 0.625F;
                vertices[offset + 12] = r;      vertices[offset + 13] = g;       vertices[offset + 14] = b;    vertices[offset + 15] = 0.0F;
                vertices[offset + 16] = h + cx; vertices[offset + 17] = -h + cy; vertices[offset + 18] = 0.3125F; vertices[offset + 19] = 0.75F;
                vertices[offset + 20] = r;      vertices[offset + 21] = g;      vertices[offset + 22] = b;    vertices[offset + 23] = 0.0F;
                vertices[offset + 24] = h + cx; vertices[offset + 25] = h + cy;  vertices[offset + 26] = 0.38125F; vertices[offset + 27] = 0.75F;
                vertices[offset + 28] = r;      vertices[offset + 29] = g;      vertices[offset + 30] = b;    vertices[offset + 31] = 0.0F;
                break;
            }
            // N shares drawNorthMarker with the heading, so it uses cell 0.375–0.4375 on band
            // 0.625, between M and O.
            case 'N': drawNorthMarker(offset, cx, cy, alternate); break;
            case 'O': {
                float r, g, b;
                if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
                float h = charScale * 1.0F;
                vertices[offset] = -h + cx;     vertices[offset + 1] = h + cy;   vertices[offset + 2] = 0.5F;    vertices[offset + 3] = 0.625F;
                vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;        vertices[offset + 7] = 0.0F;
                vertices[offset + 8] = -h + cx; vertices[offset + 9] = -h + cy;  vertices[offset + 10] = 0.4375F; vertices[offset + 11] = 0.625F;
                vertices[offset + 12] = r;      vertices[offset + 13] = g;       vertices[offset + 14] = b;      vertices[offset + 15] = 0.0F;
                vertices[offset + 16] = h + cx; vertices[offset + 17] = -h + cy; vertices[offset + 18] = 0.4375F; vertices[offset + 19] = 0.75F;
                vertices[offset + 20] = r;      vertices[offset + 21] = g;      vertices[offset + 22] = b;     vertices[offset + 23] = 0.0F;
                vertices[offset + 24] = h + cx; vertices[offset + 25] = h + cy;  vertices[offset + 26] = 0.5F;    vertices[offset + 27] = 0.75F;
                vertices[offset + 28] = r;      vertices[offset + 29] = g;      vertices[offset + 30] = b;      vertices[offset + 31] = 0.0F;
                break;
            }
            case 'P': {
                float r, g, b;
                if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
                float h = charScale * 1.0F;
                vertices[offset] = -h + cx;     vertices[offset + 1] = h + cy;   vertices[offset + 2] = 0.0625F; vertices[offset + 3] = 0.75F;
                vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;     vertices[offset + 7] = 0.0F;
                vertices[offset + 8] = -h + cx; vertices[offset + 9] = -h + cy;  vertices[offset + 10] = 0.0F; vertices[offset + 11] = 0.75F;
                vertices[offset + 12] = r;      vertices[offset + 13] = g;       vertices[offset + 14] = b;    vertices[offset + 15] = 0.0F;
                vertices[offset + 16] = h + cx; vertices[offset + 17] = -h + cy; vertices[offset + 18] = 0.0F; vertices[offset + 19] = 0.875F;
                vertices[offset + 20] = r;      vertices[offset + 21] = g;      vertices[offset + 22] = b;    vertices[offset + 23] = 0.0F;
                vertices[offset + 24] = h + cx; vertices[offset + 25] = h + cy;  vertices[offset + 26] = 0.0625F; vertices[offset + 27] = 0.875F;
                vertices[offset + 28] = r;      vertices[offset + 29] = g;      vertices[offset + 30] = b;    vertices[offset + 31] = 0.0F;
                break;
            }
            case 'Q': {
                float r, g, b;
                if (alternate) { r = backR; g = backG; b = backB; } else { r = colorR; g = colorG; b = colorB; }
                float h = charScale * 1.0F;
                vertices[offset] = -h + cx;     vertices[offset + 1] = h + cy;   vertices[offset + 2] = 0.125F;  vertices[offset + 3] = 0.75F;
                vertices[offset + 4] = r;       vertices[offset + 5] = g;        vertices[offset + 6] = b;       vertices[offset + 7] = 0.0F;
                vertices[offset + 8] = -h + cx; vertices[offset + 9] = -h + cy;  vertices[offset + 10] = 0.0625F; vertices[offset + 11] = 0.75F;
                vertices[offset + 12] = r;      vertices[offset + 13] = g;       vertices[offset + 14] = b;      vertices[offset + 15] = 0.0F;
                vertices[offset + 16] = h + cx; vertices[offset + 17] = -h + cy; vertices[offset + 18] = 0.0625F; vertices[offset + 19] = 0.875F;
                vertices[offset + 20] = r;      vertices[offset + 21] = g;      vertices[offset + 22] = b;      vertices[offset + 23] = 0.0F;
                vertices[offset + 24] = h + cx; vertices[offset + 25] = h + cy;  vertices[offset + 26] = 0.125F; vertices[offset + 27] = 0.875F;
                vertices[offset + 28] = r;      vertices[offset + 29] = g;      vertices[offset + 30] = b;      vertices[offset + 31] = 0.0F;
                break;
            }
            // R to Z continue the sequence through the remaining helpers: R–W on band 0.75 after P
            // and Q, then X, Y and Z on band 0.875.
            case 'R': drawNorthWestMarker(offset, cx, cy, alternate); break;
            case 'S': drawSouthMarker(offset, cx, cy, alternate); break;
            case 'T': drawSouthEastMarker(offset, cx, cy, alternate); break;
            case 'U': drawSouthWestMarker(offset, cx, cy, alternate); break;
            case 'V': drawNorthEastMarker(offset, cx, cy, alternate); break;
            case 'W': drawWestMarker(offset, cx, cy, alternate); break;
            case 'X': drawUpMarker(offset, cx, cy, alternate); break;
            case 'Y': drawDownMarker(offset, cx, cy, alternate); break;
            case 'Z': drawLeftMarker(offset, cx, cy, alternate); break;
            // Unmapped characters still use up their slot in the caller's layout. The cleared quad
            // leaves a gap, which is how spaces appear.
            default:
                clearGlyph(offset);
                break;
        }
    }

    // ------------------------------------------------------------------
    // Public API
    // ------------------------------------------------------------------

    /**
     * Shows the target name and its info banner.
     */
    public final void showTitle(String name, int bannerType, String headerText, float magnitude, float distance) {
        // Switches index slot 1 from quad 0 to quad 1, the same square in the accent colour, then
        // rewrites the name and banner ranges. name reaches the banner unchanged, so the SUN unit
        // check sees the caller's spelling. A distance of 0 leaves the banner cleared while the
        // name still shows.
        indices[6] = 4; indices[7] = 5; indices[8] = 7;
        indices[9] = 5; indices[10] = 6; indices[11] = 7;
        buildPlanetName(name);
        buildBanner(bannerType, headerText, magnitude, distance, name);
    }

    /**
     * Hides the target name and its info banner.
     */
    public final void resetIndices() {
        // Restores slot 1 to quad 0 and clears both ranges. The empty name clears its 23 quads,
        // and distance 0 clears the banner's 36, so the header placeholder is never read.
        indices[6] = 0; indices[7] = 1; indices[8] = 3;
        indices[9] = 1; indices[10] = 2; indices[11] = 3;
        buildPlanetName("");
        buildBanner(0, " ", 0.0F, 0.0F, "");
    }

    /** Update subtitle text. */
    public final void setSubtitle(String subtitle) {
        // Rewrites all 23 subtitle quads. A null subtitle throws NullPointerException at the
        // equals check.
        buildSubtitle(subtitle);
    }

    /** Clear subtitle. */
    public final void clearSubtitle() {
        // Collapses every subtitle quad, so the row draws nothing while staying indexed.
        buildSubtitle("");
    }

    /** Draws quad 111 in the first index slot. */
    public final void useHighlightIndices() {
        // Leaves the highlighted field as it is; only initialize reads that field.
        indices[0] = 444; indices[1] = 445; indices[2] = 447;
        indices[3] = 445; indices[4] = 446; indices[5] = 447;
    }

    /** Draws quad 110 in the first index slot. */
    public final void useDefaultIndices() {
        // Vertices 440–443 are quad 110, the tinted half-size square at the origin.
        indices[0] = 440; indices[1] = 441; indices[2] = 443;
        indices[3] = 441; indices[4] = 442; indices[5] = 443;
    }

    // ------------------------------------------------------------------
    // Accessors
    // ------------------------------------------------------------------

    public final float[] getVertices() { return vertices; }
    /**
     * Like getVertices, this returns the live array. Later updates show up in it, but initialize
     * replaces both arrays, so callers must fetch them again after each initialize.
     */
    public final short[] getIndices() { return indices; }
    /**
     * Static, so it reflects the latest setDisplaySize across all instances.
     */
    public static float getCharScale() { return charScale; }

    /**
     * Derives the character size from the render height.
     */
    public static void setDisplaySize(int renderHeight) {
        // Target glyph size is 0.6 × height / 19 pixels, truncated and clamped to 16–28, then
        // doubled and divided by the height. Example 760: 456 / 19 = 24, giving charScale 48 / 760
        // ≈ 0.063. A height of 1000 gives 31, clamped to 28, giving 0.056.
        int s = (int) (renderHeight * 0.6F / 19.0F);
        if (s < 16) s = 16;
        if (s > 28) s = 28;

        // Quads already written keep their old size. Only glyphs drawn after this call, or after
        // the next initialize, use the new scale. Quads 0, 1, 110 and 111 never depend on it.
        charScale = (float) (s * 2) / (float) renderHeight;
        // With charGap at a quarter of charScale, the layout steps charScale + charGap =
        // 1.25·charScale and charScale + 1.5·charGap = 1.375·charScale scale together with the
        // glyphs.
        charGap  = charScale / 4.0F;
    }

    // Forces a full date redraw on the next updateDate call
    public final void invalidate() { initialized = false; }

    /**
     * Returns tens and ones for 0–99 from the decimal string: 42 gives [4, 2], and 7 gives [0, 7],
     * so single digits get a leading zero. For 100 or more only the first two characters are used.
     * The Calendar fields passed here stay below 100.
     */
    private static int[] splitDigits(int value) {
        int[] result = new int[2];
        if (value >= 10) {
            result[0] = Integer.parseInt(String.valueOf(value).substring(0, 1));
            result[1] = Integer.parseInt(String.valueOf(value).substring(1, 2));
        } else {
            result[0] = 0;
            result[1] = value;
        }
        return result;
    }
}
