/*
 * Fixed content lists: surah names, reciters and their audio URLs, the prayers the adhan can sound
 * for, and the letters and numbers the learning section speaks.
 */
package com.quasania.app.data

import java.util.Locale

val SURAHS = listOf(
    "الفاتحة", "البقرة", "آل عمران", "النساء", "المائدة", "الأنعام", "الأعراف", "الأنفال", "التوبة", "يونس",
    "هود", "يوسف", "الرعد", "إبراهيم", "الحجر", "النحل", "الإسراء", "الكهف", "مريم", "طه",
    "الأنبياء", "الحج", "المؤمنون", "النور", "الفرقان", "الشعراء", "النمل", "القصص", "العنكبوت", "الروم",
    "لقمان", "السجدة", "الأحزاب", "سبأ", "فاطر", "يس", "الصافات", "ص", "الزمر", "غافر",
    "فصلت", "الشورى", "الزخرف", "الدخان", "الجاثية", "الأحقاف", "محمد", "الفتح", "الحجرات", "ق",
    "الذاريات", "الطور", "النجم", "القمر", "الرحمن", "الواقعة", "الحديد", "المجادلة", "الحشر", "الممتحنة",
    "الصف", "الجمعة", "المنافقون", "التغابن", "الطلاق", "التحريم", "الملك", "القلم", "الحاقة", "المعارج",
    "نوح", "الجن", "المزمل", "المدثر", "القيامة", "الإنسان", "المرسلات", "النبأ", "النازعات", "عبس",
    "التكوير", "الانفطار", "المطففين", "الانشقاق", "البروج", "الطارق", "الأعلى", "الغاشية", "الفجر", "البلد",
    "الشمس", "الليل", "الضحى", "الشرح", "التين", "العلق", "القدر", "البينة", "الزلزلة", "العاديات",
    "القارعة", "التكاثر", "العصر", "الهمزة", "الفيل", "قريش", "الماعون", "الكوثر", "الكافرون", "النصر",
    "المسد", "الإخلاص", "الفلق", "الناس",
)

/** The audio server; hosted() points it at this machine when quasania.host is set. */
val AUDIO_BASE: String get() = hosted("https://server8.mp3quran.net")

val RECITERS = listOf(
    Reciter("مشاري العفاسي", "afs"),
    Reciter("عبدالرحمن السديس", "sds"),
    Reciter("سعود الشريم", "shur"),
    Reciter("ماهر المعيقلي", "maher"),
)

/** e.g. surah 2 of "afs" gives .../afs/002.mp3 */
fun surahAudio(r: Reciter, n: Int) = "$AUDIO_BASE/${r.base}/" + "%03d.mp3".format(Locale.US, n)

/** One bit of adhanMask per entry, in this order (sunrise has no adhan). */
val ADHAN_PRAYERS = listOf("الفجر", "الظهر", "العصر", "المغرب", "العشاء")

val LETTER_NAMES = listOf(
    "ألف", "باء", "تاء", "ثاء", "جيم", "حاء", "خاء", "دال", "ذال", "راء", "زاي", "سين", "شين", "صاد",
    "ضاد", "طاء", "ظاء", "عين", "غين", "فاء", "قاف", "كاف", "لام", "ميم", "نون", "هاء", "واو", "ياء",
)

/** A word that starts with each letter, followed by its picture. */
val LETTER_WORDS = listOf(
    "أسد 🦁", "بطة 🦆", "تفاحة 🍎", "ثعلب 🦊", "جمل 🐪", "حصان 🐴", "خروف 🐑", "دب 🐻", "ذرة 🌽", "رمان 🍎",
    "زرافة 🦒", "سمكة 🐟", "شمس ☀️", "صقر 🦅", "ضفدع 🐸", "طائرة ✈️", "ظرف ✉️", "عنب 🍇", "غزال 🦌", "فيل 🐘",
    "قمر 🌙", "كتاب 📖", "ليمون 🍋", "موز 🍌", "نحلة 🐝", "هدية 🎁", "وردة 🌹", "يد ✋",
)

val NUMBERS_AR = listOf("صفر", "واحد", "اثنان", "ثلاثة", "أربعة", "خمسة", "ستة", "سبعة", "ثمانية", "تسعة", "عشرة")
val NUMBERS_EN = listOf("zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten")

/** The alphabet the letters grid shows, in the order of LETTER_NAMES. */
val LETTERS = "ابتثجحخدذرزسشصضطظعغفقكلمنهوي".map { it.toString() }

/** The adhkar groups, each with its texts and how many times each is said. */
val ADHKAR = listOf(
    DhikrGroup("أذكار الصباح", listOf(
        Dhikr("أصبحنا وأصبح الملك لله، والحمد لله", 1),
        Dhikr("سبحان الله وبحمده", 100),
        Dhikr("لا إله إلا الله وحده لا شريك له، له الملك وله الحمد وهو على كل شيء قدير", 10),
    )),
    DhikrGroup("أذكار المساء", listOf(
        Dhikr("أمسينا وأمسى الملك لله، والحمد لله", 1),
        Dhikr("أعوذ بكلمات الله التامات من شر ما خلق", 3),
    )),
    DhikrGroup("بعد الصلاة", listOf(
        Dhikr("أستغفر الله", 3),
        Dhikr("سبحان الله", 33),
        Dhikr("الحمد لله", 33),
        Dhikr("الله أكبر", 33),
    )),
)

/** Home exercises the sports section lists. */
val EXERCISES = listOf(
    Exercise("تمارين الإحماء", "5 دقائق مشي في المكان وتحريك الذراعين"),
    Exercise("القرفصاء", "3 مجموعات × 12 مرة"),
    Exercise("الضغط", "3 مجموعات × 10 مرات"),
    Exercise("البلانك", "3 مرات × 30 ثانية"),
    Exercise("الإطالة", "5 دقائق تمدد لكل العضلات"),
)

/** English words with their Arabic meaning and picture, for the words grid. */
val WORDS = listOf(
    Word("Apple", "تفاحة", "🍎"), Word("Cat", "قطة", "🐱"), Word("Sun", "شمس", "☀️"),
    Word("Book", "كتاب", "📖"), Word("Car", "سيارة", "🚗"), Word("Fish", "سمكة", "🐟"),
)

/** Family quiz questions; answer is the index of the right option. */
val QUIZ = listOf(
    Quiz("كم عدد أركان الإسلام؟", listOf("أربعة", "خمسة", "ستة"), 1),
    Quiz("ما عاصمة المملكة العربية السعودية؟", listOf("جدة", "الدمام", "الرياض"), 2),
    Quiz("كم عدد أيام الأسبوع؟", listOf("سبعة", "ستة", "ثمانية"), 0),
    Quiz("ما أطول سورة في القرآن؟", listOf("آل عمران", "البقرة", "النساء"), 1),
)

/** The surah each juz begins in, juz 1 first. */
val JUZ_START = listOf(1, 2, 2, 3, 4, 4, 5, 6, 7, 8, 9, 11, 12, 15, 17, 18, 21, 23, 25, 27, 29, 33, 36, 39, 41, 46, 51, 58, 67, 78)
