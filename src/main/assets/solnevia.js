(function (json) {
    // Page add-on. MainActivity.loadScript keeps this file as App.pendingJs and JsInjector.sendOptions calls it
    // with the page's JsOptions as JSON text. It sets window[globalVar].Addon, whose functions JsInjector calls,
    // and answers through the bridge the app registered under bridgeVar (WebViewJsBridge).
    var options = JSON.parse(json);
    var bridge = window[options.bridgeVar];

    // Translation services of WebFragmentModel.translateUris, by TranslatePageEvent type.
    var translators = {
        baidu: 'https://fanyi.baidu.com/transpage?from=auto&to=zh&source=url&query=',
        youdao: 'http://webtrans.yodao.com/webTransPc/index.html#/?&from=auto&to=auto&type=1&url=',
        google: 'https://translate.google.com/translate?sl=auto&tl=en&hl=zh-CN&client=webapp&u='
    };

    function elements() {
        return document.body ? document.body.getElementsByTagName('*') : [];
    }

    // The first link whose text or rel matches, as an absolute address; '' when there is none.
    function findLink(pattern, rel) {
        var links = document.getElementsByTagName('a');
        for (var i = 0; i < links.length; i++) {
            var a = links[i];
            if (/^https?:/.test(a.href) && (pattern.test(a.textContent.trim()) || a.getAttribute('rel') === rel)) {
                return a.href;
            }
        }
        return '';
    }

    function imageList() {
        var list = [];
        for (var i = 0; i < document.images.length; i++) {
            var src = document.images[i].src;
            if (/^https?:/.test(src) && list.indexOf(src) < 0) {
                list.push(src);
            }
        }
        return list;
    }

    var Addon = {
        // The article's text: the element holding the most text of its own (text and <p> children).
        content: function () {
            var best = null;
            var bestLength = 0;
            var nodes = elements();
            for (var i = 0; i < nodes.length; i++) {
                if (/^(SCRIPT|STYLE|NOSCRIPT)$/.test(nodes[i].nodeName)) {
                    continue;
                }
                var length = 0;
                for (var c = nodes[i].firstChild; c; c = c.nextSibling) {
                    if (c.nodeType === 3) {
                        length += c.nodeValue.trim().length;
                    } else if (c.nodeName === 'P') {
                        length += c.textContent.trim().length;
                    }
                }
                if (length > bestLength) {
                    best = nodes[i];
                    bestLength = length;
                }
            }
            return best ? best.innerText.trim() : '';
        },

        countImages: function () {
            return imageList().length;
        },

        // The page's images as a JSON array of addresses.
        scanImages: function () {
            return JSON.stringify(imageList());
        },

        // Full-screen fixed layers are hidden and their count reported.
        hideFullScreenAd: function () {
            var count = 0;
            var nodes = elements();
            for (var i = 0; i < nodes.length; i++) {
                var rect = nodes[i].getBoundingClientRect();
                if (getComputedStyle(nodes[i]).position === 'fixed'
                    && rect.width >= window.innerWidth * 0.9 && rect.height >= window.innerHeight * 0.9) {
                    nodes[i].style.display = 'none';
                    count++;
                }
            }
            if (count > 0) {
                bridge.fullScreenAdFound(count);
            }
        },

        removeImage: function () {
            var images = document.images;
            while (images.length > 0) {
                images[0].parentNode.removeChild(images[0]);
            }
        },

        // Reports the chapter's title, previous, next and catalog links; a page without chapter links is a book page.
        scanNextArticle: function () {
            var heading = document.getElementsByTagName('h1')[0];
            var title = heading ? heading.textContent.trim() : document.title;
            var prev = findLink(/^(上一[章页节]|prev)/i, 'prev');
            var next = findLink(/^(下一[章页节]|next)/i, 'next');
            var catalog = findLink(/(目录|contents|catalog)/i, 'contents');
            bridge.articleFound(title, prev, next, catalog, !prev && !next);
        },

        // Opens the page through the translation service of the given type (baidu when unknown).
        transPage: function (type) {
            location.href = (translators[type] || translators.baidu) + encodeURIComponent(location.href);
        }
    };

    // Options sent again (the player switch turned) replace the earlier ones; the listener is added once.
    var first = !window[options.globalVar];
    window[options.globalVar] = { Addon: Addon, options: options };

    // While the player is enabled, a video that starts playing in the page is handed to the app's player.
    if (first) {
        document.addEventListener('play', function (e) {
            var video = e.target;
            if (window[options.globalVar].options.playerEnabled && video.nodeName === 'VIDEO') {
                bridge.videoPlay(video.currentSrc || video.src, String(Math.floor(video.currentTime * 1000)));
            }
        }, true);
    }
})
