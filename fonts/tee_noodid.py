#!/usr/bin/python3
# Teeb fonts/noodid.otf ja nuppude pildid src/main/resources/noot/images/*.png.
# Vaja: python3-fontforge, fonts-noto-core, fonts-freefont-otf, tango-icon-theme, imagemagick.
# Käivitada projekti juurest: /usr/bin/python3 fonts/tee_noodid.py
import os
import shutil
import subprocess

import fontforge
import psMat

NOTO = '/usr/share/fonts/truetype/noto/NotoMusic-Regular.ttf'
SERIF = '/usr/share/fonts/opentype/freefont/FreeSerifBold.otf'
TANGO = '/usr/share/icons/Tango/16x16/actions/'
PILDID = 'src/main/resources/noot/images/'

# Koodi märk -> (lähtefont, Unicode koodpunkt)
MARGID = {
    's': (NOTO, 0x1D11E), 't': (NOTO, 0x1D122),                       # noodivõtmed
    'A': (NOTO, 0x1D15C), 'c': (NOTO, 0x1D15D),                       # brevis, täisnoot
    'a': (NOTO, 0x1D157), 'b': (NOTO, 0x1D158),                       # noodipead
    'V': (NOTO, 0x266E), 'W': (NOTO, 0x266D), 'X': (NOTO, 0x266F),    # bekarr, bemoll, diees
    'Y': (NOTO, 0x1D12A), 'Z': (NOTO, 0x1D12B),                       # dubldiees, dublbemoll
    'D': (NOTO, 0x1D134), 'E': (NOTO, 0x1D135),                       # 4/4 ja 2/2 märk
    'F': (NOTO, 0x1D100), 'G': (NOTO, 0x1D102),                       # taktijoon, lõpujoon
    'e': (NOTO, 0x1D13B), 'f': (NOTO, 0x1D13C), 'd': (NOTO, 0x1D13D), # pausid
    'g': (NOTO, 0x1D13E), 'h': (NOTO, 0x1D13F), 'i': (NOTO, 0x1D140), 'j': (NOTO, 0x1D141),
    'K': (NOTO, 0x1D16D),                                             # punkt
    'k': (NOTO, 0x1D16E), 'l': (NOTO, 0x1D16F), 'm': (NOTO, 0x1D170), 'n': (NOTO, 0x1D171),
}
for n in range(10):
    MARGID[str(n)] = (SERIF, ord(str(n)))
# Alla suunatud varre lipud: üles suunatud lipud peegeldatuna
ALLALIPUD = {'o': 'k', 'p': 'l', 'q': 'm', 'r': 'n'}

# Nupu nimi -> märgid vasakult paremale
NUPUD = {
    'lisa_noot': [(SERIF, ord('+')), (NOTO, 0x2669)],
    'noot5': [(NOTO, 0x1D164)], 'noot4': [(NOTO, 0x1D163)], 'noot3': [(NOTO, 0x1D162)],
    'noot2': [(NOTO, 0x1D161)], 'noot1': [(NOTO, 0x1D160)], 'noot6': [(NOTO, 0x1D15F)],
    'noot7': [(NOTO, 0x1D15E)], 'noot8': [(NOTO, 0x1D15D)], 'noot9': [(NOTO, 0x1D15C)],
    'punkt1': [(NOTO, 0x2669), (NOTO, 0x1D16D)],
    'punkt2': [(NOTO, 0x2669), (NOTO, 0x1D16D), (NOTO, 0x1D16D)],
    'pide': [(NOTO, 0x266B)], 'paus': [(NOTO, 0x1D13D)],
    'mark1': [(NOTO, 0x1D12A)], 'mark2': [(NOTO, 0x266F)], 'mark3': [(NOTO, 0x266E)],
    'mark4': [(NOTO, 0x266D)], 'mark5': [(NOTO, 0x1D12B)],
}
TANGO_NUPUD = {'uus': 'document-new', 'ava': 'document-open', 'salvesta': 'document-save',
               'prindi': 'document-print', 'votaTagasi': 'edit-undo', 'teeUuesti': 'edit-redo',
               'mangi': 'media-playback-start'}

allikad = {}


def kontuurid(font, kood, nihe=0):
    # Märgi kontuurid lähtefondist, vasak serv nihke kohal
    if font not in allikad:
        allikad[font] = fontforge.open(font)
    kiht = allikad[font][kood].foreground.dup()
    kiht.is_quadratic = False
    kiht.transform(psMat.translate(nihe - kiht.boundingBox()[0], 0))
    return kiht


def tayta(glyyf, alumine=-200, ylemine=800):
    # Skaleerib glüüfi täitma kõrguse alumisest ülemiseni; laius on glüüfi enda laius
    xmin, ymin, xmax, ymax = glyyf.boundingBox()
    tegur = (ylemine - alumine) / (ymax - ymin)
    glyyf.transform(psMat.compose(psMat.translate(-xmin, -ymin),
                                  psMat.compose(psMat.scale(tegur), psMat.translate(0, alumine))))
    glyyf.width = int(round((xmax - xmin) * tegur))


def uus_font(nimi):
    font = fontforge.font()
    font.encoding = 'UnicodeBmp'
    font.em = 1000
    font.ascent, font.descent = 800, 200
    font.fontname = font.familyname = font.fullname = nimi
    font.hhea_ascent, font.hhea_descent, font.hhea_linegap = 800, -200, 0
    font.os2_typoascent, font.os2_typodescent, font.os2_typolinegap = 800, -200, 0
    font.os2_winascent, font.os2_windescent = 800, 200
    font.hhea_ascent_add = font.hhea_descent_add = False
    font.os2_typoascent_add = font.os2_typodescent_add = False
    font.os2_winascent_add = font.os2_windescent_add = False
    return font


noodid = uus_font('Noodid')
for mark, (font, kood) in MARGID.items():
    glyyf = noodid.createChar(ord(mark))
    glyyf.foreground += kontuurid(font, kood)
    tayta(glyyf)
for mark, ylesse in ALLALIPUD.items():
    glyyf = noodid.createChar(ord(mark))
    glyyf.foreground += noodid[ord(ylesse)].foreground
    glyyf.transform(psMat.scale(1, -1))
    tayta(glyyf, 0, 1000)
noodid.createChar(ord(' ')).width = 300
noodid.generate('fonts/noodid.otf')

os.makedirs(PILDID, exist_ok=True)
for nupp, margid in NUPUD.items():
    font = uus_font('Nupp')
    glyyf = font.createChar(-1, 'nupp')
    for (lahe, kood) in margid:
        nihe = glyyf.boundingBox()[2] + 80 if not glyyf.foreground.isEmpty() else 0
        glyyf.foreground += kontuurid(lahe, kood, nihe)
    ajutine = PILDID + nupp + '.tmp.png'
    glyyf.export(ajutine, 64, 8)
    # Valge taust läbipaistvaks, märk mustaks, 16 x 16 keskele
    subprocess.run(['convert', ajutine, '-alpha', 'off', '-negate', '-alpha', 'copy',
                    '-fill', 'black', '-colorize', '100', '-trim', '+repage', '-resize', '16x16',
                    '-background', 'none', '-gravity', 'center', '-extent', '16x16',
                    PILDID + nupp + '.png'], check=True)
    os.remove(ajutine)
for nupp, ikoon in TANGO_NUPUD.items():
    shutil.copy(TANGO + ikoon + '.png', PILDID + nupp + '.png')
