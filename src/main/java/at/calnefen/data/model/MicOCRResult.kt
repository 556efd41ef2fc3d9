package at.calnefen.data.model

/**
 * {
"status": "Succeeded",
"analyzeResult": {
"version": "3.2.0",
"readResults": [
{"page": 1,"angle": 0,"width": 364,"height": 147,"unit": "pixel","lines": [
{"boundingBox": [81,0,129,0,129,11,81,11],"text": "Japanese","words": [
{"boundingBox": [81,0,129,0],"text": "Japanese","confidence": 0.992}
]},
{"boundingBox": [159,0,217,0,217,11,159,11],"text": "Chinese","words": [
{"boundingBox": [159,0,217,0],"text": "Chinese","confidence": 0.993}
]},
{"boundingBox": [19,2,80,5,79,15,18,12],"text": "おはようございます","words":
[{"boundingBox": [19,2,79,7],"text": "おはようございます","confidence":
0.991}]},
{"boundingBox": [99,2,160,5,159,15,98,12],"text": "早上好","words": [
{"boundingBox": [112,4,130,5],"text": "早","confidence": 0.979},
{"boundingBox": [133,5,151,6],"text": "上","confidence": 0.986},
{"boundingBox": [159,6,159,14],"text": "好","confidence": 0.99}
]},
{"boundingBox": [239,4,273,4,272,14,240,14],"text": "台风","words": [
{"boundingBox": [239,4,253,5],"text": "台","confidence": 0.986},
{"boundingBox": [256,4,271,4],"text": "风","confidence": 0.99}
]},
{"boundingBox": [220,1,289,5,287,16,218,13],"text": "たいふう","words":
[{"boundingBox": [220,1,289,8],"text": "たいふう","confidence": 0.991}]},
{"boundingBox": [306,9,334,9,333,17,305,17],"text": "Tests","words": [
{"boundingBox": [306,9,334,9],"text": "Tests","confidence": 0.993}
]},
{"boundingBox": [120,78,172,78,172,96,120,96],"text": "HELLO","words": [
{"boundingBox": [120,78,171,79],"text": "HELLO","confidence": 0.995}
]},
{"boundingBox": [57,87,216,89,215,117,57,115],"text": "今日は天気がいい気がする","words":
[{"boundingBox": [71,88,202,90],"text": "今日は天気がいい気がする","confidence":
0.963}]},
{"boundingBox": [56,130,227,134,225,164,54,160],"text": "昨日修理した床","words":
[{"boundingBox": [60,131,219,134],"text": "昨日修理した床","confidence": 0.966}]},
{"boundingBox": [4,193,364,192,365,209,4,209],"text": "モデルの活用可能性説明歌学习过程分析","words":
[{"boundingBox": [4,193,364,192],"text":"モデルの活用可能性説明歌学习过程分析","confidence":0.961}]},
{"boundingBox": [51,233,255,233,256,263,51,263],"text": "魑魅魍魉対豚鬼","words":
[{"boundingBox": [52,235,236,240],"text": "魑魅魍魉対豚鬼","confidence":0.945}]},
{"boundingBox": [0,267,183,267,184,288,0,289],"text": "图书馆战争见鬼了","words":
[{"boundingBox": [3,268,78,269],"text": "图书馆","confidence": 0.965},
{"boundingBox": [98,270,142,278],"text": "战争","confidence": 0.979},
{"boundingBox": [148,272,180,285],"text": "见鬼了","confidence": 0.98}
]}
]}
]
}
}
 */
class MicOCRResult(var status:String = "",var analyzeResult:AnalyzeResult? = null){
    /**
     * Every field has a default so a JSON parser can build it without arguments; missing keys keep
     * these defaults.
     */
    inner class AnalyzeResult(var version:String = "", var readResults: MutableList<ReadResult>? = null)
    /**
     * Angle is a Float because the service may report fractional rotation; unit names what width,
     * height and boxes are measured in.
     */
    inner class ReadResult(var page:Int = 0,var angle:Float = 0f,var width:Int = 0,var height:Int = 0,var unit:String = "",var lines: MutableList<Line>? = null)
    /**
     * Line boxes hold four corner points as x,y pairs, eight numbers, e.g. 81,0 129,0 129,11 81,11
     * for a 48 by 11 rectangle.
     */
    inner class Line(var boundingBox: IntArray? = null,var text:String = "",var words: MutableList<Word>? = null)
    /**
     * Word boxes in the sample hold only four numbers, so code must not assume eight; confidence
     * runs from 0 to 1, e.g. 0.992.
     */
    inner class Word(var boundingBox: IntArray? = null,var text:String = "",var confidence:Float = 0f)
}
