-- game.db: the database of GameDbOpenHelper (SQLiteAssetHelper, assets/databases/game.db, version 12).
-- android.sh builds it: sqlite3 target/assets/databases/game.db < src/main/db/game.sql
-- Tables and columns as GameContract, DataBaseTools and Provider name them; rows as a fresh install has
-- them: nothing bought (the app check of SplashScreenPresenter unlocks from the server's answer).
PRAGMA user_version = 12;

-- InfoTools: one value per title.
CREATE TABLE information (ID INTEGER PRIMARY KEY, title TEXT, value TEXT);

-- LevelsTools.getLevelID: the level of a word (every played word stores its level in level_store).
CREATE TABLE levels (level_id INTEGER PRIMARY KEY, word_id INTEGER);

-- StoreLevelTools.getLevelStore reads "select *" by position: level_id, finish_timestamp, finishDate, is_send.
CREATE TABLE level_store (level_id INTEGER, finish_timestamp TEXT, finishDate TEXT, is_send INTEGER,
    ID INTEGER PRIMARY KEY);

CREATE TABLE gcm (_id INTEGER PRIMARY KEY, num_serial_gcm INTEGER, des_title_gcm TEXT, des_alert_gcm TEXT,
    des_uri_gcm TEXT, typ_type_gcm INTEGER, dat_date_gcm INTEGER);

CREATE TABLE error_log (_id INTEGER PRIMARY KEY, des_description_errlg TEXT, dat_exe_errlg INTEGER,
    dat_senddate_errlg INTEGER, flg_sendcount_errlg INTEGER);

CREATE TABLE mobile_user (_id INTEGER PRIMARY KEY, num_mobile_musr TEXT, dat_insert_musr INTEGER,
    cod_active_musr INTEGER, des_imei_musr TEXT, des_email_musr TEXT);

CREATE TABLE data_log (_id INTEGER PRIMARY KEY, dat_enter_log INTEGER, dat_exit_log INTEGER,
    num_gamecategory_log INTEGER, num_wordcount_log INTEGER, dat_senddate_log INTEGER, flg_sendcount_log INTEGER);

CREATE TABLE package (_id INTEGER PRIMARY KEY, typ_category_pkg INTEGER, nam_name_pkg TEXT,
    des_description_pkg TEXT, num_key_pkg TEXT, des_sku_pkg TEXT, flg_isbought_pkg INTEGER DEFAULT 0,
    num_price_pkg INTEGER DEFAULT 0, cod_serial_pkg TEXT, typ_status_pkg INTEGER DEFAULT 0,
    dat_status_pkg INTEGER DEFAULT 0, flg_status_pkg INTEGER DEFAULT 0, flg_sent_pkg INTEGER DEFAULT 0,
    flg_shown_pkg INTEGER DEFAULT 1);

CREATE TABLE word (_id INTEGER PRIMARY KEY, pkg_id INTEGER, nam_word_wrd TEXT, num_detail_wrd TEXT,
    typ_category_wrd INTEGER, typ_sub_category_wrd INTEGER DEFAULT 0, flg_firstplay_wrd INTEGER DEFAULT 1,
    flg_isprepared_wrd INTEGER DEFAULT 1, cod_serial_wrd TEXT, flg_lock_wrd INTEGER DEFAULT 0,
    typ_status_wrd INTEGER DEFAULT 0, dat_status_wrd INTEGER DEFAULT 0, flg_status_wrd INTEGER DEFAULT 0);

-- DrawItemDetail: the points to draw for a word, {"points":[{"x","y","isFirst"}]} in fractions of the view.
CREATE TABLE draw_item (_id INTEGER PRIMARY KEY, num_id_draw_item_wrd INTEGER, nam_name_draw_item_wrd TEXT,
    des_description_draw_item TEXT, cod_serial_draw_item TEXT);

CREATE TABLE push_message (_id INTEGER PRIMARY KEY, cod_notificationid_msg TEXT, des_title_msg TEXT,
    des_body_msg TEXT, des_launchurl_msg TEXT, des_additionaldata_msg TEXT, des_smallicon_msg TEXT,
    des_largeicon_msg TEXT, des_bigpicture_msg TEXT, des_sound_msg TEXT, des_groupkey_msg TEXT,
    des_groupmessage_msg TEXT, des_rawpayload_msg TEXT, dat_receivedate_msg INTEGER, flg_seen_msg INTEGER,
    typ_type_msg INTEGER, flg_favorite_msg INTEGER);

-- The titles SplashScreenPresenter.resetDB sets for a user not signed in; the games read "gender".
INSERT INTO information (title, value) VALUES ('client_id', ''), ('gender', ''), ('is_banned', ''),
    ('score', ''), ('mobile', ''), ('version', ''), ('levels_played', ''), ('terms_unlocked', '');

-- One package per GameCategories value; CategoryAdapter locks position p unless typ_category_pkg = p is
-- bought. _id 0 is left to the complete package (updatePriceInAvalMarket, hideSinglePackages).
-- The numbers package is the free one a mobile activation opens (SmsReceiver, activateNumberPackage).
INSERT INTO package (_id, typ_category_pkg, des_sku_pkg, nam_name_pkg, num_price_pkg) VALUES
    (1, 0, 'alphabet_1', 'Alphabet', 9900),
    (2, 1, 'animal_1', 'Animals puzzle', 9900),
    (3, 2, 'fruit_1', 'Fruits', 9900),
    (4, 3, 'color_1', 'Colours', 9900),
    (5, 4, 'animals_alphabet_1', 'Animals alphabet', 9900),
    (6, 5, 'numbers_1', 'Numbers', 0),
    (7, 6, 'drawing_1', 'Drawing', 9900),
    (8, 7, 'matching_1', 'Matching', 9900),
    (9, 8, 'shapes_1', 'Shapes', 9900),
    (10, 9, 'body_1', 'Body', 9900);
-- The numbers package's key (setPackageKey's "aesKey:hmacKey"): its lock file is written with it.
UPDATE package SET num_key_pkg = 'JUzGqB3Au3IJDRT5t2ZsCA==:FSZpkpqQITFFjI/kcha3LC6aFMxZY6KlTAhrJQiR7Ik=' WHERE _id = 6;

-- Words: _id = (category + 1) * 1000 + n, as the code counts on (NumberBalloonFragment stores the level of
-- word 6010, the number 10; AnimalsAlphabetGameFragment takes ids from 5499 for sea animals).
-- Each game's image and sound are game/word_packages/<sku>/<word>.png|.mp3.

-- ALPHABET: one word per letter a-z (WordFragment takes the first letter as the index in the list).
INSERT INTO word (_id, pkg_id, typ_category_wrd, nam_word_wrd) VALUES
    (1001, 1, 0, 'apple'), (1002, 1, 0, 'ball'), (1003, 1, 0, 'cat'), (1004, 1, 0, 'dog'),
    (1005, 1, 0, 'egg'), (1006, 1, 0, 'fish'), (1007, 1, 0, 'goat'), (1008, 1, 0, 'hat'),
    (1009, 1, 0, 'ice'), (1010, 1, 0, 'jam'), (1011, 1, 0, 'kite'), (1012, 1, 0, 'lion'),
    (1013, 1, 0, 'moon'), (1014, 1, 0, 'nest'), (1015, 1, 0, 'owl'), (1016, 1, 0, 'pen'),
    (1017, 1, 0, 'queen'), (1018, 1, 0, 'rat'), (1019, 1, 0, 'sun'), (1020, 1, 0, 'tree'),
    (1021, 1, 0, 'umbrella'), (1022, 1, 0, 'van'), (1023, 1, 0, 'web'), (1024, 1, 0, 'xylophone'),
    (1025, 1, 0, 'yak'), (1026, 1, 0, 'zoo');

-- ANIMALS_PUZZLE: the puzzle cuts the word's image.
INSERT INTO word (_id, pkg_id, typ_category_wrd, nam_word_wrd) VALUES
    (2001, 2, 1, 'cat'), (2002, 2, 1, 'dog'), (2003, 2, 1, 'horse');

-- FRUITS: a fruit and 3 wrong ones (FruitActivity); the matching game's fruits share these images (fruit_1).
INSERT INTO word (_id, pkg_id, typ_category_wrd, nam_word_wrd) VALUES
    (3001, 3, 2, 'cherry'), (3002, 3, 2, 'grape'), (3003, 3, 2, 'lemon'),
    (3004, 3, 2, 'mango'), (3005, 3, 2, 'orange'), (3006, 3, 2, 'pear');

-- COLORS: names of GameColor (ColorFragment); images <colour item>_<word>.png.
INSERT INTO word (_id, pkg_id, typ_category_wrd, nam_word_wrd) VALUES
    (4001, 4, 3, 'red'), (4002, 4, 3, 'green'), (4003, 4, 3, 'blue');

-- ANIMALS_ALPHABET: earth animals, and a sea animal from 5499; the matching game's animals share them.
INSERT INTO word (_id, pkg_id, typ_category_wrd, nam_word_wrd) VALUES
    (5001, 5, 4, 'cat'), (5002, 5, 4, 'cow'), (5003, 5, 4, 'dog'), (5004, 5, 4, 'duck'),
    (5005, 5, 4, 'lion'), (5501, 5, 4, 'fish');

-- NUMBERS: 1-10 (NumbersSongFragment stores the level of word n - 1 of the list).
INSERT INTO word (_id, pkg_id, typ_category_wrd, nam_word_wrd) VALUES
    (6001, 6, 5, '1'), (6002, 6, 5, '2'), (6003, 6, 5, '3'), (6004, 6, 5, '4'), (6005, 6, 5, '5'),
    (6006, 6, 5, '6'), (6007, 6, 5, '7'), (6008, 6, 5, '8'), (6009, 6, 5, '9'), (6010, 6, 5, '10');

-- DRAWING: DrawingGameType NUMBERS (0) 1-10 and ALPHABAETS (1) a-z, the pages of their lists.
INSERT INTO word (_id, pkg_id, typ_category_wrd, typ_sub_category_wrd, nam_word_wrd) VALUES
    (7001, 7, 6, 0, '1'), (7002, 7, 6, 0, '2'), (7003, 7, 6, 0, '3'), (7004, 7, 6, 0, '4'),
    (7005, 7, 6, 0, '5'), (7006, 7, 6, 0, '6'), (7007, 7, 6, 0, '7'), (7008, 7, 6, 0, '8'),
    (7009, 7, 6, 0, '9'), (7010, 7, 6, 0, '10'),
    (7011, 7, 6, 1, 'a'), (7012, 7, 6, 1, 'b'), (7013, 7, 6, 1, 'c'), (7014, 7, 6, 1, 'd'),
    (7015, 7, 6, 1, 'e'), (7016, 7, 6, 1, 'f'), (7017, 7, 6, 1, 'g'), (7018, 7, 6, 1, 'h'),
    (7019, 7, 6, 1, 'i'), (7020, 7, 6, 1, 'j'), (7021, 7, 6, 1, 'k'), (7022, 7, 6, 1, 'l'),
    (7023, 7, 6, 1, 'm'), (7024, 7, 6, 1, 'n'), (7025, 7, 6, 1, 'o'), (7026, 7, 6, 1, 'p'),
    (7027, 7, 6, 1, 'q'), (7028, 7, 6, 1, 'r'), (7029, 7, 6, 1, 's'), (7030, 7, 6, 1, 't'),
    (7031, 7, 6, 1, 'u'), (7032, 7, 6, 1, 'v'), (7033, 7, 6, 1, 'w'), (7034, 7, 6, 1, 'x'),
    (7035, 7, 6, 1, 'y'), (7036, 7, 6, 1, 'z');

-- MATCHING: per MatchingGameSubCategory 6 words, the pairs of the 12-card game (Card draws letters,
-- numbers, and the animals and fruits of their packages).
INSERT INTO word (_id, pkg_id, typ_category_wrd, typ_sub_category_wrd, nam_word_wrd) VALUES
    (8001, 8, 7, 0, 'a'), (8002, 8, 7, 0, 'b'), (8003, 8, 7, 0, 'c'),
    (8004, 8, 7, 0, 'd'), (8005, 8, 7, 0, 'e'), (8006, 8, 7, 0, 'f'),
    (8007, 8, 7, 1, '1'), (8008, 8, 7, 1, '2'), (8009, 8, 7, 1, '3'),
    (8010, 8, 7, 1, '4'), (8011, 8, 7, 1, '5'), (8012, 8, 7, 1, '6'),
    (8013, 8, 7, 2, 'cat'), (8014, 8, 7, 2, 'cow'), (8015, 8, 7, 2, 'dog'),
    (8016, 8, 7, 2, 'duck'), (8017, 8, 7, 2, 'lion'), (8018, 8, 7, 2, 'fish'),
    (8019, 8, 7, 3, 'cherry'), (8020, 8, 7, 3, 'grape'), (8021, 8, 7, 3, 'lemon'),
    (8022, 8, 7, 3, 'mango'), (8023, 8, 7, 3, 'orange'), (8024, 8, 7, 3, 'pear');

-- SHAPES: ShapeCategories SHAPE_LEARNING (0) and SHAPE_FINDING (1), which the other shape games read:
-- the 13 shapes GamePackageManager.colorCodeInShapesGame names (the finding-match game pairs half the
-- list, 6 shapes, on its 12 places; the card game needs 8 for 16 cards).
INSERT INTO word (_id, pkg_id, typ_category_wrd, typ_sub_category_wrd, nam_word_wrd) VALUES
    (9001, 9, 8, 0, 'circle'), (9002, 9, 8, 0, 'square'), (9003, 9, 8, 0, 'triangle'),
    (9004, 9, 8, 1, 'circle'), (9005, 9, 8, 1, 'heart'), (9006, 9, 8, 1, 'oval'),
    (9007, 9, 8, 1, 'pentagon'), (9008, 9, 8, 1, 'rectangle'), (9009, 9, 8, 1, 'square'),
    (9010, 9, 8, 1, 'star'), (9011, 9, 8, 1, 'triangle'), (9012, 9, 8, 1, 'hexagon'),
    (9013, 9, 8, 1, 'parallelogram'), (9014, 9, 8, 1, 'rhombus'), (9015, 9, 8, 1, 'semicircle'),
    (9016, 9, 8, 1, 'trapezoid');

-- BODY: 6 words for the 12-card game; the sub-category is the body part (1-3) of BodyLearningActivity,
-- num_detail_wrd its clickable areas "x,y,width,height[-x,y,width,height]".
INSERT INTO word (_id, pkg_id, typ_category_wrd, typ_sub_category_wrd, nam_word_wrd, num_detail_wrd) VALUES
    (10001, 10, 9, 1, 'eye', '20,20,20,10-60,20,20,10'), (10002, 10, 9, 1, 'nose', '40,40,20,20'),
    (10003, 10, 9, 2, 'hand', '10,60,20,20-70,60,20,20'), (10004, 10, 9, 2, 'arm', '20,30,20,30'),
    (10005, 10, 9, 3, 'foot', '30,80,20,15-50,80,20,15'), (10006, 10, 9, 3, 'knee', '30,50,20,15');

-- The first word of each list is open; the others open one by one as the child plays
-- (updateLockLevel writes flg_lock_wrd = 1 to the next word; getWordLocked lets a word with 1 be played).
-- A list is a category's sub-category, but the body's parts make one list (BodyListActivity).
UPDATE word SET flg_lock_wrd = 1 WHERE _id IN (SELECT min(_id) FROM word
    GROUP BY typ_category_wrd, CASE typ_category_wrd WHEN 9 THEN 0 ELSE typ_sub_category_wrd END);

-- A level per word, in the order of the lists.
INSERT INTO levels (level_id, word_id) SELECT _id, _id FROM word;

-- A stroke per drawn number, letter and shape.
INSERT INTO draw_item (num_id_draw_item_wrd, nam_name_draw_item_wrd, des_description_draw_item)
    SELECT _id, nam_word_wrd,
        '{"points":[{"x":0.3,"y":0.2,"isFirst":true},{"x":0.5,"y":0.8,"isFirst":false},{"x":0.7,"y":0.2,"isFirst":false}]}'
    FROM word WHERE typ_category_wrd = 6 OR (typ_category_wrd = 8 AND typ_sub_category_wrd = 1);
